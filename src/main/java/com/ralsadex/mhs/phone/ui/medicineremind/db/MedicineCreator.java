/*
 * Rebuilds Medicine objects from a Parcel for Medicine.CREATOR, reading fields in the order
 * Medicine.writeToParcel writes them. Because the Creator is declared raw, both callbacks return
 * Object and hand off to typed helpers.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

import android.os.Parcel;
import android.os.Parcelable;

class MedicineCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createMedicine(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createMedicineArray(size);
    }

    public Medicine createMedicine(Parcel source) {
        Medicine medicine = new Medicine();
        // Each read consumes the next value in the parcel, so moving any line here without the
        // matching change in writeToParcel shifts every later field.
        medicine.setMedicineId(source.readLong());
        medicine.setDrugId(source.readLong());
        medicine.setDrugName(source.readString());
        medicine.setDrugNumber(source.readString());
        medicine.setDrugProducer(source.readString());
        medicine.setIllnessType(source.readInt());
        medicine.setServerId(source.readInt());
        medicine.setPatientId(source.readInt());
        medicine.setSync(source.readInt());
        medicine.setBitmapPath(source.readString());
        return medicine;
    }

    public Medicine[] createMedicineArray(int size) {
        return new Medicine[size];
    }

}
