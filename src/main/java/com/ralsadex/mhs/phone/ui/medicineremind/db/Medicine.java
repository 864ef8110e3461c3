/*
 * Carries one row of the medicine table in memory and across Parcel boundaries. The helper fills
 * it from a cursor through MedicineQuery, writes it back in saveMedicine, and nests it inside each
 * MedicineRemind. writeToParcel and MedicineCreator.createMedicine must list the ten fields in the
 * same order and types, or every field after the first mismatch is read from the wrong bytes. The
 * sync flag, server id and patient id are the fields the helper's sync queries filter on and
 * update.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 药品信息
 * 
 */
public class Medicine implements Parcelable {

    @SuppressWarnings("unused")
    private static final String TAG = "Medicine";

    /**
     * The Parcelable contract requires this static field; Parcel uses it to rebuild instances,
     * here through MedicineCreator.
     */
    public static final Parcelable.Creator<Medicine> CREATOR = new MedicineCreator();

    /**
     * Local _id of the medicine row. saveMedicine treats 0 or below as a new row to insert and any
     * larger value as a row to update.
     */
    private long medicineId = 0;

    /** 在本地数据库中自动生成的药品id */
    private long drugId = 0;

    /** 药品名称 */
    private String drugName;
    /** 病组 */
    private int illnessType = -1;

    /** 药品编号 */
    private String drugNumber;

    /** 药品产地 */
    private String drugProducer;

    /**
     * Stays -1 until updateServerId stores a value for this row; hasServerId looks rows up by it.
     */
    private int serverId = -1;

    /**
     * Filters queryUnsyncedMedicinesByPatientId; stays -1 until a patient is set.
     */
    private int patientId = -1;

    private String bitmapPath = null;

    /**
     * 设置同步标记位,记录药品在服务器表中是否存在
     */
    private int sync = 0;

    /** 未保存到服务器数据库或未同步到本地数据库或者由本地数据库默认创建 */
    public static final int SYNC_NO = 0;

    /** 已保存到服务器数据库或已同步到本地数据库 */
    public static final int SYNC_YES = 1;

    /**
     * The same -1 as the DEFAULT of the id and illness-type columns and the starting value of
     * serverId, patientId and illnessType.
     */
    public static final int UNSET_VALUE = -1;

    /**
     * 构造方法
     */
    public Medicine() {
    }

    /**
     * Copies every field one by one; sourceMedicine must not be null. The strings are shared
     * rather than duplicated, which is harmless because they are immutable.
     */
    public Medicine(Medicine sourceMedicine) {
        this.medicineId = sourceMedicine.getMedicineId();
        this.drugId = sourceMedicine.getDrugId();
        this.drugName = sourceMedicine.getDrugName();
        this.drugNumber = sourceMedicine.getDrugNumber();
        this.drugProducer = sourceMedicine.getDrugProducer();
        this.illnessType = sourceMedicine.getIllnessType();
        this.serverId = sourceMedicine.serverId;
        this.patientId = sourceMedicine.patientId;
        this.sync = sourceMedicine.sync;
        this.bitmapPath = sourceMedicine.bitmapPath;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("id=").append(medicineId)
                .append(", drugId=").append(drugId)
                .append(", drugName=").append(drugName)
                .append(", drugNumber=").append(drugNumber)
                .append(", drugProducer=").append(drugProducer)
                .append(", illnessType=").append(illnessType)
                .append(", serverId=").append(serverId)
                .append(", patientId=").append(patientId)
                .append(", sync=").append(sync)
                .append(", bitmapPath=").append(bitmapPath);
        return strBuilder.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: long, long, three strings, four ints, then a string.
        // MedicineCreator reads it back in exactly this order.
        dest.writeLong(medicineId);
        dest.writeLong(drugId);
        dest.writeString(drugName);
        dest.writeString(drugNumber);
        dest.writeString(drugProducer);
        dest.writeInt(illnessType);
        dest.writeInt(serverId);
        dest.writeInt(patientId);
        dest.writeInt(sync);
        dest.writeString(bitmapPath);

    }

    /**
     * 获取药品Id
     * 
     * @return long
     */
    public long getMedicineId() {
        return medicineId;
    }

    /**
     * 设置药品Id
     * 
     * @param medicineId
     */
    public void setMedicineId(long medicineId) {
        this.medicineId = medicineId;
    }

    public long getDrugId() {
        return drugId;
    }

    public void setDrugId(long drugId) {
        this.drugId = drugId;
    }

    /**
     * 获取药品名称
     * 
     * @return String
     */
    public String getDrugName() {
        return drugName;
    }

    /**
     * 设置药品名称
     * 
     * @param drugName
     */
    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    /**
     * 获取药品数量
     * 
     * @return String
     */
    public String getDrugNumber() {
        return drugNumber;
    }

    /**
     * 设置药品数量
     * 
     * @param drugNumber
     */
    public void setDrugNumber(String drugNumber) {
        this.drugNumber = drugNumber;
    }

    /**
     * 获取药品厂商
     * 
     * @return String
     */
    public String getDrugProducer() {
        return drugProducer;
    }

    /**
     * 设置药品厂商
     * 
     * @param drugProducer
     */
    public void setDrugProducer(String drugProducer) {
        this.drugProducer = drugProducer;
    }

    public int getIllnessType() {
        return illnessType;
    }

    public void setIllnessType(int illnessType) {
        this.illnessType = illnessType;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }
}
