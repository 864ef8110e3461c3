/*
 * Holds one medicine reminder: frequency, dosage, remind time, completion state, seen flag and
 * illness group, plus the Medicine it refers to. The helper fills it from a row through
 * MedicineRemindQuery, and attachMedicines then swaps in the matching medicine row.
 * saveMedicineRemind writes it back but takes drug_id from the attached Medicine rather than from
 * drugId. writeToParcel nests the Medicine as a parcelable between sync and illnessType, and
 * MedicineRemindCreator must read in that same order.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 吃药提醒
 * 
 */
public class MedicineRemind implements Parcelable {
    @SuppressWarnings("unused")
    private static final String TAG = "MedicineRemind";

    public static final Parcelable.Creator<MedicineRemind> CREATOR = new MedicineRemindCreator();

    /** 提醒事件唯一标识 */
    private long remindId = 0;

    /**
     * drug id in table medicine
     */
    private long drugId = 0;

    /** 吃药次数 */
    private String frequency = null;

    /** 吃药剂量 */
    private String dosage = null;

    /** 提醒时间 */
    private long remindTime = -1;

    /** 吃药提醒的完成状态 {@link #STATE_PENDING} or {@link #STATE_DONE} */
    private int state = STATE_PENDING;

    /** 提醒是否被看到过: {@link #SEEN_NO}, {@link #SEEN_YES} */
    private int seen = SEEN_YES;

    // 本地存取变量
    private Medicine medicine = new Medicine();

    /**
     * 病组类别
     */
    private int illnessType = -1;

    /**
     * 设置同步标记位,记录提醒在服务器表中是否存在
     */
    private int sync = 0;

    /**
     * 构造方法
     */
    public MedicineRemind() {
    }

    /**
     * Copies only id, times into frequency, Volume into dosage, remindTime2 and state. Every other
     * field keeps its default, including the empty Medicine.
     */
    public MedicineRemind(long id, String title, String times, String Volume, String remindMsg, long remindTime2,
            int state) {
        this.remindId = id;
        this.frequency = times;
        this.dosage = Volume;
        this.remindTime = remindTime2;
        this.state = state;
    }

    /**
     * @param other
     */
    public MedicineRemind(MedicineRemind other) {
        // A null source leaves every field at its default. Otherwise the nested Medicine is copied
        // through Medicine's copy constructor, so other's medicine must not be null, and later
        // edits to the copy's medicine do not reach the source.
        if (other != null) {
            this.remindId = other.remindId;
            this.frequency = other.frequency;
            this.dosage = other.dosage;
            this.remindTime = other.remindTime;
            this.state = other.state;
            this.drugId = other.drugId;
            this.seen = other.seen;
            this.sync = other.sync;
            this.illnessType = other.illnessType;
            this.medicine = new Medicine(other.getMedicine());
        }
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("mId=").append(remindId)
                .append(", mDrugId=").append(drugId)
                .append(", mTimes=").append(frequency)
                .append(", mVolume=").append(dosage)
                .append(", mRemindTime=").append(remindTime)
                .append(", mState=").append(state)
                .append(", mSeen=").append(seen)
                .append(", mSync=").append(sync)
                .append(", mIllType=").append(illnessType)
                .append(", mMedicine=").append(medicine);

        return strBuilder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types written here are the wire format that
        // MedicineRemindCreator.createMedicineRemind reads back.
        dest.writeLong(remindId);
        dest.writeLong(drugId);
        dest.writeString(frequency);
        dest.writeString(dosage);
        dest.writeLong(remindTime);
        dest.writeInt(state);
        dest.writeInt(seen);
        dest.writeInt(sync);
        // Writes the class name followed by Medicine.writeToParcel. A null medicine is written as
        // a null marker, and the reader then keeps its default empty Medicine.
        dest.writeParcelable(medicine, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // Written after the nested Medicine, so the reader must also read it after the Medicine.
        dest.writeInt(illnessType);
    }

    public Medicine getMedicine() {
        return medicine;
    }

    /**
     * Accepts null. However, saveMedicineRemind reads the medicine's id, so a remind passed to it
     * must hold a non-null Medicine.
     */
    public void setMedicine(Medicine medicine) {
        this.medicine = medicine;
    }

    public long getDrugId() {
        return drugId;
    }

    /**
     * Read from drug_id and used by attachMedicines to pick the Medicine. saveMedicineRemind
     * ignores it and writes the attached Medicine's id instead.
     */
    public void setDrugId(long drugId) {
        this.drugId = drugId;
    }

    /**
     * 获取唯一标识
     * 
     * @return long
     */
    public long getRemindId() {
        return remindId;
    }

    /**
     * 设置唯一标识
     * 
     * @param remindId
     */
    public void setRemindId(long remindId) {
        this.remindId = remindId;
    }

    /**
     * 获取吃药次数
     * 
     * @return String
     */
    public String getFrequency() {
        return frequency;
    }

    /**
     * 设置吃药次数
     * 
     * @param frequency
     */
    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    /**
     * 获取吃药剂量
     * 
     * @return string
     */
    public String getDosage() {
        return dosage;
    }

    /**
     * 设置吃药剂量
     * 
     * @param dosage
     */
    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    /**
     * 获取提醒时间
     * 
     * @return long
     */
    public long getRemindTime() {
        return remindTime;
    }

    /**
     * 设置提醒时间
     * 
     * @param alarmTime
     */
    public void setRemindTime(long alarmTime) {
        this.remindTime = alarmTime;
    }

    /**
     * 获取提醒的完成状态
     * 
     * @return int
     */
    public int getState() {
        return state;
    }

    /**
     * 设置提醒的完成状态
     * 
     * @param state
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getSeen() {
        return seen;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public int getIllnessType() {
        return illnessType;
    }

    public void setIllnessType(int illnessType) {
        this.illnessType = illnessType;
    }

    /** once seen a remind via view */
    public static final int SEEN_NO = 0;
    /** has seen a remind via view */
    public static final int SEEN_YES = 1;

    /** 吃药提醒的完成状态: not done, remind still active */
    public static final int STATE_PENDING = 0;

    /** 吃药提醒的完成状态: done, remind stop */
    public static final int STATE_DONE = 1;

}
