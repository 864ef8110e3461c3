/*
 * Medicine-reminder record built on BaseRecord that converts to and from the Medicine entity.
 * fromMedicine fills this instance from a Medicine and toMedicine builds a new Medicine from it,
 * pairing quantity with patientId, timesPerDay with drugId, dosageText with drugProducer and
 * remark with bitmapPath.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;

public class MedicineRecord extends BaseRecord{

	public long recordId=0;
	public int quantity=0;
	public int timesPerDay=0;
	public String medicineName="";
	public String dosageText="";
	public String remark="";
	public String notes="";
	public String startDate="";
	public String endDate="";
	public int status=0;	//0未吃,1已吃

	public long getRecordId() {
		return recordId;
	}
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public int getTimesPerDay() {
		return timesPerDay;
	}
	public void setTimesPerDay(int timesPerDay) {
		this.timesPerDay = timesPerDay;
	}
	public String getMedicineName() {
		return medicineName;
	}
	public void setMedicineName(String medicineName) {
		this.medicineName = medicineName;
	}
	public String getDosageText() {
		return dosageText;
	}
	public void setDosageText(String dosageText) {
		this.dosageText = dosageText;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}	
	/**
	 * Only status 1 counts as taken; 0 and any other value give false.
	 */
	public boolean isTaken(){
		return status==1;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public MedicineRecord() {
		super();
	}
	
	/**
	 * Overwrites this instance in place and returns it, or returns null with no change for a null
	 * medicine; recordId, notes, dates and status are reset and timestamp set to now, so earlier
	 * values are lost.
	 */
	public MedicineRecord fromMedicine(Medicine medicine){
		if(medicine==null)return null;
		this.id=medicine.getMedicineId();
		this.serverId=medicine.getServerId();
		this.isSynced=medicine.getSync();
		this.quantity=medicine.getPatientId();
		// The long-to-int cast keeps only the low 32 bits, so a drugId outside the int range
		// becomes a different number.
		this.timesPerDay=(int) medicine.getDrugId();
		this.medicineName=medicine.getDrugName();
		this.dosageText=medicine.getDrugProducer();
		this.remark=medicine.getBitmapPath();
		this.state=0;
		this.extra="";
		this.timestamp=System.currentTimeMillis();
		
		this.recordId=0;
		this.notes="";
		this.startDate="";
		this.endDate="";
		this.status=0;
		return this;
	}
	/**
	 * Builds a new Medicine with illness type fixed at 1; recordId, notes, dates and status are
	 * not carried over, so a round trip drops them.
	 */
	public Medicine toMedicine(){
		Medicine medicine=new Medicine();
		medicine.setMedicineId(this.id);
		medicine.setServerId(this.serverId);
		medicine.setSync(this.isSynced);
		medicine.setPatientId(this.quantity);
		medicine.setDrugId((long) this.timesPerDay);
		medicine.setDrugName(this.medicineName);
		medicine.setDrugProducer(this.dosageText);
		medicine.setBitmapPath(this.remark);
		medicine.setIllnessType(1);
		return medicine;
	}
}
