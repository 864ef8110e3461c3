/*
 * Reads and writes medicines and medicine reminders across two sources: the bundled drug tables
 * through MedicineDbHelper and CompanyDbHelper, and the user's reminder database through
 * MedicineRemindDbHelper. The drug-id threshold of 1000000 decides which source a medicine belongs
 * to. Reads attach Medicine objects built from bundled rows, and writes skip storing bundled
 * medicines again. fromMedicineBean and fromCompanyBean turn rows into the Medicine model that the
 * reminder screens use.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Context;

import com.ralsadex.mhs.phone.db.bean.CompanyBean;
import com.ralsadex.mhs.phone.db.bean.MedicineBean;
import com.ralsadex.mhs.phone.db.mapper.CompanyDbHelper;
import com.ralsadex.mhs.phone.db.mapper.MedicineDbHelper;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemindDbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MedicineRemindQuery {

    /**
     * Bundled medicines of the given illness type come first, then user-saved ones of illness
     * types -1 and 1, whatever the argument. For example, illnessType 2 gives the bundled type-2
     * rows plus user rows of types -1 and 1.
     */
    public static List<Medicine> getMedicines(Context context, int illnessType) {
        List<Medicine> list = new ArrayList<Medicine>();
        MedicineDbHelper helper = new MedicineDbHelper(context);
        List<MedicineBean> beans = helper.queryByIllnessType(illnessType);
        helper.close();
        if (beans != null) {
            for (MedicineBean bean : beans) {
                list.add(fromMedicineBean(bean));
            }
        }
        list.addAll(MedicineRemindDbHelper.getInstance(context).queryMedicinesByIllnessType(-1));
        list.addAll(MedicineRemindDbHelper.getInstance(context).queryMedicinesByIllnessType(1));
        return list;
    }


    /**
     * Group -1 loads all reminders; any other value filters by illness type. Reminders whose drug
     * id is under the threshold get a Medicine attached, from company rows first and from medicine
     * rows for the rest. The returned list holds every reminder, matched or not.
     */
    public static List<MedicineRemind> getReminds(Context context, int group) {
        List<MedicineRemind> list = null;
        if (-1 == group) {
            list = MedicineRemindDbHelper.getInstance(context).queryMedicineRemindsByIds(null);
        } else {
            list = MedicineRemindDbHelper.getInstance(context).queryMedicineRemindsByIllnessType(group);
        }
        
        // drug ids below 1000000 refer to the bundled drug tables
        List<MedicineRemind> cList = new ArrayList<MedicineRemind>();
        List<Long> dIdList = new ArrayList<Long>();
        for (MedicineRemind medReminds : list) {
            if (medReminds.getDrugId() < 1000000) {
                dIdList.add(medReminds.getDrugId());
                cList.add(medReminds);
            }
        }
        
        if (dIdList.size() > 0) {
            CompanyDbHelper helper = new CompanyDbHelper(context);
            List<CompanyBean> companyList = helper.queryByIds(dIdList);
            helper.close();
            
            if ( companyList != null ) {
                for (CompanyBean company : companyList) {
                    // The loop runs backward so remove(j) does not shift entries not yet visited.
                    // A matched reminder leaves cList and is not looked up again.
                    for (int j=cList.size()-1; j>=0; j--) {
                        MedicineRemind medicineRemind = cList.get(j);
                        if ( medicineRemind.getDrugId() == company.id ) {
                            medicineRemind.setMedicine(fromCompanyBean(company));
                            cList.remove(j);
                        }
                    }
                }
            }
            
            // Only reminders that no company row matched go on to the medicine table, queried with
            // the same group value.
            if ( cList.size() > 0 ) {
                MedicineDbHelper helper2 = new MedicineDbHelper(context);
                List<MedicineBean> medicineList = helper2.queryByIllnessType(group);
                helper2.close();
                
                if ( medicineList != null ) {
                    for ( MedicineBean medicine : medicineList ) {
                        for (int j=cList.size()-1; j>=0; j--) {
                            MedicineRemind medicineRemind = cList.get(j);
                            Medicine model = fromMedicineBean(medicine);
                            if ( medicineRemind.getDrugId() == model.getDrugId() ) {
                                medicineRemind.setMedicine(model);
                                cList.remove(j);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }


    public static Medicine saveMedicine(Context context, Medicine medicine) {
        // Only drug ids outside 1..999999 are stored in the reminder database, and the stored
        // row's medicine id then becomes the drug id. Bundled ids come back unchanged.
        if (medicine.getDrugId() <= 0 || medicine.getDrugId() >= 1000000) {
            medicine = MedicineRemindDbHelper.getInstance(context).saveMedicine(medicine);
            medicine.setDrugId(medicine.getMedicineId());
        }
        return medicine;
    }


    public static MedicineRemind saveRemind(Context context, MedicineRemind medicineRemind) {
        // A medicine with neither id is saved first, so the reminder refers to a stored row. A
        // nonzero bundled drug id instead doubles as the medicine id.
        if (medicineRemind.getMedicine().getMedicineId() <= 0 && medicineRemind.getMedicine().getDrugId() <= 0) {
            Medicine medicine = MedicineRemindDbHelper.getInstance(context).saveMedicine(medicineRemind.getMedicine());
            medicineRemind.setMedicine(medicine);
        } else if (medicineRemind.getMedicine().getDrugId() != 0 && medicineRemind.getMedicine().getDrugId() < 1000000) {
            medicineRemind.getMedicine().setMedicineId(medicineRemind.getMedicine().getDrugId());
        }
        medicineRemind = MedicineRemindDbHelper.getInstance(context).saveMedicineRemind(medicineRemind);
        // For bundled drugs, every medicine row is loaded, and the first row with a matching did
        // replaces the reminder's Medicine, with the drug id kept as its medicine id.
        if (medicineRemind.getDrugId() < 1000000) {
            MedicineDbHelper helper = new MedicineDbHelper(context);
            List<MedicineBean> medicineList = helper.query(null);
            helper.close();
            
            for (MedicineBean bean : medicineList) {
                if (bean.did == medicineRemind.getDrugId()) {
                    medicineRemind.setMedicine(fromMedicineBean(bean));
                    medicineRemind.getMedicine().setMedicineId(medicineRemind.getDrugId());
                    break;
                }
            }
        }
        return medicineRemind;
    }
    
    public static int deleteReminds(Context context, Set<Long> idSet) {
        // Returns the count that the helper reports as deleted.
        int delCount = MedicineRemindDbHelper.getInstance(context).deleteMedicineReminds(idSet);
        return delCount;
    }


    /**
     * Null in, null out. The bitmap path is left null and the illness type is copied from the row.
     */
    private static Medicine fromMedicineBean(MedicineBean bean) {
        Medicine model = null;
        if (bean != null) {
            model = new Medicine();
            model.setMedicineId(bean._id);
            model.setDrugId(bean.did);
            model.setDrugName(bean.name);
            model.setDrugNumber(bean.approval_code);
            model.setDrugProducer(bean.company);
            model.setBitmapPath(null);
            model.setIllnessType(bean.illness_type);
        }
        return model;
    }

    /**
     * A company row has one id, used for both the medicine id and the drug id. The drug number is
     * empty and the illness type is not set.
     */
    private static Medicine fromCompanyBean(CompanyBean bean) {
        Medicine model = null;
        if (bean != null) {
            model = new Medicine();
            model.setMedicineId(bean.id);
            model.setDrugId(bean.id);
            model.setDrugName(bean.name);
            model.setDrugNumber("");
            model.setDrugProducer(bean.companyName);
            model.setBitmapPath(null);
        }
        return model;
    }

}
