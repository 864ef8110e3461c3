/*
 * Rebuilds MedicineRemind objects from a Parcel for MedicineRemind.CREATOR. It reads each field in
 * the order writeToParcel wrote it, including the nested Medicine between sync and illnessType.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

import android.os.Parcel;
import android.os.Parcelable;

class MedicineRemindCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createMedicineRemind(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createMedicineRemindArray(size);
    }

    public MedicineRemind createMedicineRemind(Parcel source) {
        MedicineRemind medicineRemind = new MedicineRemind();
        medicineRemind.setRemindId(source.readLong());
        medicineRemind.setDrugId(source.readLong());
        medicineRemind.setFrequency(source.readString());
        medicineRemind.setDosage(source.readString());
        medicineRemind.setRemindTime(source.readLong());
        medicineRemind.setState(source.readInt());
        medicineRemind.setSeen(source.readInt());
        medicineRemind.setSync(source.readInt());
        // Medicine's class loader lets Parcel find Medicine.CREATOR. If the result is null or not
        // a Medicine, the default empty Medicine created by the constructor stays in place.
        Parcelable parcelable = source.readParcelable(Medicine.class.getClassLoader());
        if (parcelable instanceof Medicine) {
            medicineRemind.setMedicine((Medicine) parcelable);
        }
        medicineRemind.setIllnessType(source.readInt());
        return medicineRemind;
    }

    public MedicineRemind[] createMedicineRemindArray(int size) {
        return new MedicineRemind[size];
    }

}
