/*
 * Saves a medicine, then a remind that refers to the medicine saveMedicine returned, through the
 * MedicineRemindDbHelper singleton. It reads the remind back by id and by illness type, and checks
 * that the medicine's name and the remind time come back with it.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MedicineRemindDbHelperTest {

    @Test
    public void savedRemindIsReadBackWithItsMedicine() {
        Application app = RuntimeEnvironment.getApplication();
        MedicineRemindDbHelper helper = MedicineRemindDbHelper.getInstance(app);

        Medicine medicine = new Medicine();
        medicine.setDrugName("Metformin");
        medicine.setIllnessType(1);
        Medicine stored = helper.saveMedicine(medicine);

        MedicineRemind remind = new MedicineRemind();
        // The remind takes the Medicine returned by saveMedicine, not the object passed in.
        remind.setMedicine(stored);
        remind.setDosage("1");
        remind.setFrequency("daily");
        // 8 × 3600 × 1000 = 28,800,000 ms, eight hours; the same long must come back from the
        // query.
        remind.setRemindTime(8 * 3600 * 1000L);
        remind.setIllnessType(1);
        MedicineRemind saved = helper.saveMedicineRemind(remind);

        List<MedicineRemind> reminds = helper.queryMedicineRemindsByIds(Collections.singletonList(saved.getRemindId()));
        assertEquals(1, reminds.size());
        assertEquals("Metformin", reminds.get(0).getMedicine().getDrugName());
        assertEquals(8 * 3600 * 1000L, reminds.get(0).getRemindTime());
        assertEquals(1, helper.queryMedicineRemindsByIllnessType(1).size());
    }
}
