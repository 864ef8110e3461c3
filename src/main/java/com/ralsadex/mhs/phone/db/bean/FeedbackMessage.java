/*
 * Mutable bean with a getter and setter for each column, except that id has a setter and no
 * getter. Nothing here checks values. The class does not implement Serializable, unlike the other
 * beans in this package.
 */
package com.ralsadex.mhs.phone.db.bean;

/**
 * One message of the feedback chat as feedback.db keeps it; type 1 is a reply of the service.
 */
public class FeedbackMessage
{
    private long id;
    private String date;
    private String contact;
    private String contactPhoto;
    private String text;
    private String attachPath;
    /**
     * 1 marks a reply of the service; no other value is interpreted in this class.
     */
    private int type;
    private int status;
    /**
     * Stored and returned unchanged; nothing here links it to another message.
     */
    private long replyId;
    private String creatorId;

    /**
     * id can be set but not read back through this class.
     */
    public void setId(long id)
    {
        this.id = id;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getContact()
    {
        return contact;
    }

    public void setContact(String contact)
    {
        this.contact = contact;
    }

    public String getContactPhoto()
    {
        return contactPhoto;
    }

    public void setContactPhoto(String contactPhoto)
    {
        this.contactPhoto = contactPhoto;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getAttachPath()
    {
        return attachPath;
    }

    public void setAttachPath(String attachPath)
    {
        this.attachPath = attachPath;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public long getReplyId()
    {
        return replyId;
    }

    public void setReplyId(long replyId)
    {
        this.replyId = replyId;
    }

    public String getCreatorId()
    {
        return creatorId;
    }

    public void setCreatorId(String creatorId)
    {
        this.creatorId = creatorId;
    }
}
