/*
 * Edits one medicine entry, its name and picture, and passes it back to the reminder flow. The
 * Medicine object is the shared state: the constructor or saved state supplies it, bindViews draws
 * it through refreshName and refreshPic, and updateMedicine replaces it when a selection arrives,
 * either as an activity result through applyCompanyResult or as a local broadcast handled by
 * MedicineInfoReceiver. Choosing a picture takes two results in a row: the album pick yields a
 * source file, then startCrop writes a cropped copy to picPath. A crop that does not succeed
 * restores prevPicPath. save() writes the name and picture into the medicine, broadcasts it and
 * pops the back stack.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.mhs.android.logging.ImageLoader;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.RequestKeys;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.db.bean.CompanyBean;
import com.ralsadex.mhs.phone.prefs.StorageDirs;
import com.ralsadex.mhs.phone.ui.MedicineSelectActivity;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.utilities.R;

import java.io.File;

public class MedicineInfoFragment extends PhoneBaseFragment {
    
    private static final String TAG = "MedicineInfoFragment";
    private static final int REQUEST_RESULT = 1;
    /**
     * Must match the 101 that the picture click listeners pass to startActivityForResult.
     */
    private static final int REQUEST_ALBUM_PICK = 101;
    private static final int REQUEST_CROP = 102;
    private static final int REQUEST_SELECT_MEDICINE = 103;
    
    public static final int REQUEST_DEFAULT = 100;

    /**
     * The entry being edited. The click listeners and the receiver reach it only through this
     * fragment's methods. After the no-argument constructor it stays null unless onCreateView
     * restores it from saved state.
     */
    Medicine medicine = null;
    ImageView picView = null;
    View addPicView = null;
    /**
     * Path that save() stores. refreshPic sets it from the medicine, and an album pick replaces it
     * with a new crop target.
     */
    private String picPath = null;
    /**
     * Picture path from before the current crop started; it is put back if the crop does not
     * return RESULT_OK.
     */
    private String prevPicPath = null;
    private TextView nameView = null; 
    
    private ImageLoader imageLoader = new ImageLoader();

    public MedicineInfoFragment() {
    }
    
    /**
     * A null argument starts a blank Medicine. Otherwise the existing picture path is taken over,
     * so save() keeps it unless a new one is chosen.
     */
    public MedicineInfoFragment(Medicine aMedicine) {
        medicine = aMedicine;
        if ( medicine == null ) {
            medicine = new Medicine();
        }
        else {
            picPath = medicine.getBitmapPath();
        }
        
        Logger.debug(TAG, medicine.getDrugName() + ", " + medicine.getBitmapPath());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageName = DiabetesIds.PAGE_MEDICINE_INFO;

        // Saved state overrides the constructor argument. It must be restored before bindViews,
        // which reads the medicine for the title, name and picture.
        if ( savedInstanceState != null ) {
            medicine = savedInstanceState.getParcelable("MEDICINE");
        }
        View view = inflater.inflate(R.layout.frg_comm_medicine_info, container, false);
        
        view.setOnTouchListener(new TouchBlockListener(this));
        bindViews(view);
        // A crop may be under way in another app: its output path and the picture it replaces
        // outlive the recreation.
        if ( savedInstanceState != null ) {
            // Restored after bindViews because refreshPic there overwrites picPath with the
            // medicine's stored path.
            picPath = savedInstanceState.getString("PIC_PATH");
            prevPicPath = savedInstanceState.getString("PREV_PIC_PATH");
        }
        return view;
    }

    /**
     * Returns the extension with its dot, e.g. "/a/b.jpg" gives ".jpg". If the path has no dot,
     * an empty string is returned.
     */
    private String getFileExtension(String path) {
        if ( TextUtils.isEmpty(path) ) {
            return "";
        }
        int idx = path.lastIndexOf(".");
        if ( idx < 0 ) {
            return "";
        }
        return path.substring(idx);
    }

    /**
     * Returns null for an empty path. BitmapFactory.decodeFile also gives null for a missing or
     * undecodable file, and refreshPic treats that as no picture.
     */
    private Bitmap decodeBitmap(String filePath) {
        Logger.debug(TAG, "getBitmap() filePath=" + filePath);
        Bitmap bitmap = null;
        if ( TextUtils.isEmpty(filePath) ) {
            return bitmap;
        }
        
        bitmap = BitmapFactory.decodeFile(filePath);
        Logger.debug(TAG, "bitmap=" + bitmap);
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Runs before the null-data check, so a cancelled crop restores the old picture even when
        // no Intent comes back.
        if ( requestCode == REQUEST_CROP && resultCode != Activity.RESULT_OK ) {
            picPath = prevPicPath;
        }
        
        if ( data == null ) {
            return;
        }
        
        switch( requestCode ) {
        case REQUEST_RESULT:
            if ( resultCode == Activity.RESULT_OK ) {
                Bundle bundle = data.getExtras();
                Toast.makeText(getActivity(), bundle.getString("result"), Toast.LENGTH_SHORT).show();
            }
            break;
        case REQUEST_ALBUM_PICK: {
            if ( resultCode == Activity.RESULT_OK ) {
                // Only the first selected image is used.
                final String[] images = data.getStringArrayExtra("image");
                if ( images != null && images.length > 0 ) {
                    // Without a picture directory nothing is cropped and picPath stays as it was.
                    if ( StorageDirs.getPicDir() == null ) {
                        return;
                    }
                    prevPicPath = picPath;
                    // The old path goes to prevPicPath first. The new crop target is the current
                    // time plus the source extension: source "/x/a.png" at time 12345 gives
                    // "<picDir>/12345.png".
                    picPath = StorageDirs.getPicDir() + "/" + System.currentTimeMillis() + getFileExtension(images[0]);
                    startCrop(images[0], picPath);
                }
            }
        }
            break;
        case REQUEST_CROP: {
            if ( resultCode == Activity.RESULT_OK ) {
                // The cropped file now sits at picPath. Both views are hidden, then exactly one is
                // shown: the add prompt if picPath is empty, otherwise the picture. medicine is
                // not updated here; save() copies picPath into it.
                imageLoader.loadImage(picView, null, picPath, null);
                addPicView.setVisibility(View.GONE);
                picView.setVisibility(View.GONE);
                if ( TextUtils.isEmpty(picPath) ) {
                    addPicView.setVisibility(View.VISIBLE);
                }
                else {
                    picView.setVisibility(View.VISIBLE);
                }
            }
        }
            break;
        case REQUEST_SELECT_MEDICINE: {
            if ( resultCode == Activity.RESULT_OK ) {
                applyCompanyResult(data);
            }
        }
            break;
        }
    }

    /**
     * Copies the chosen drug's id, name and producer into the current medicine and redraws through
     * updateMedicine. Any exception, such as an extra of the wrong type, is printed and leaves the
     * medicine as it was.
     */
    private void applyCompanyResult(Intent data) {
        try {
            CompanyBean company = (CompanyBean) data.getSerializableExtra(MedicineSelectActivity.EXTRA_COMPANY);
            if ( company != null ) {
                medicine.setDrugId(company.id);
                medicine.setDrugName(company.name);
                medicine.setDrugProducer(company.companyName);
                updateMedicine(medicine);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the edited medicine and redraws the name and picture. A drug id from 1 to 999999
     * gets the default picture path: id 42 does, while 0 or 1000000 keep their own path.
     * refreshPic then copies that path into picPath, which replaces any unsaved cropped picture.
     */
    protected void updateMedicine(Medicine newMedicine) {
        medicine = newMedicine;
        refreshName();
        if ( medicine.getDrugId() > 0 && medicine.getDrugId() < 1000000 ) {
            medicine.setBitmapPath(MedicineImageUtil.defaultPicPath());
        }
        refreshPic();
    }

    /**
     * Asks a system crop activity for a square 512x512 JPEG of imagePath, written to dstPath. The
     * outcome arrives as REQUEST_CROP.
     */
    private void startCrop(String imagePath, String dstPath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 512);
        intent.putExtra("outputY", 512);
        intent.putExtra("output", Uri.fromFile(new File(dstPath)));
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Needs a non-null medicine. A medicine id above zero selects the edit title, otherwise the
     * add title. nameView must be found before refreshName runs, and both picture views before
     * refreshPic runs, since those methods use them.
     */
    private void bindViews(View rootView) {
        TitleBarHelper.setTitle(rootView, medicine.getMedicineId()>0 
                ? R.string.utilities_edit_medicine_remind
                : R.string.utilities_add_medicine_remind);
        TitleBarHelper.setBackListener(rootView, new BackClickListener(this));
        
        nameView = (TextView) rootView.findViewById(R.id.medicine_name_edittext);
        refreshName();
        View view = rootView.findViewById(R.id.medicine_name_select_btn);
        view.setOnClickListener(new SelectMedicineClickListener(this));

        picView = (ImageView) rootView.findViewById(R.id.medicine_pic);
        addPicView = rootView.findViewById(R.id.add_pic_textview);
        // Tapping either the picture or the add prompt starts the album pick.
        picView.setOnClickListener(new CameraPicClickListener(this));
        addPicView.setOnClickListener(new CameraPicClickListener(this));
        refreshPic();

        view = rootView.findViewById(R.id.foot_layout);
        view.setOnClickListener(new SaveClickListener(this));
    }

    /**
     * With an illness type above zero, SelectRemindInfoFragment is added to the container with a
     * back-stack entry. Otherwise MedicineSelectActivity opens inside WrapperActivity, and its
     * result returns as REQUEST_SELECT_MEDICINE to applyCompanyResult.
     */
    protected void selectMedicine() {
        if ( medicine.getIllnessType()>0 ) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            SelectRemindInfoFragment fragment = new SelectRemindInfoFragment(medicine.getIllnessType());
            ft.add(R.id.container, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
        else {
            Intent intent = new Intent(context, WrapperActivity.class);
            intent.putExtra(RequestKeys.keyClass, MedicineSelectActivity.class);
            startActivityForResult(intent, REQUEST_SELECT_MEDICINE);
        }
    }

    /**
     * Overwrites picPath with the medicine's stored path, hides both views and shows one of them.
     * A "MED_PIC:" prefix resolves to an icon resource through MedicineImageUtil. Any other path
     * is decoded from file, and the add prompt appears when no usable bitmap results.
     */
    private void refreshPic() {
        picPath = medicine.getBitmapPath();
        addPicView.setVisibility(View.GONE);
        picView.setVisibility(View.GONE);
        if ( picPath != null && picPath.startsWith("MED_PIC:") ) {
            picView.setImageResource(MedicineImageUtil.getIconResource(getActivity(), picPath));
            picView.setVisibility(View.VISIBLE);
        }
        else {
            Bitmap bitmap = decodeBitmap(picPath);
            if ( bitmap != null && !bitmap.isRecycled() ) {
                picView.setVisibility(View.VISIBLE);
                picView.setImageBitmap(bitmap);
            }
            else {
                addPicView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The text is read back after being set, so the medicine holds what the view shows. A null
     * drug name becomes an empty string, because TextView displays null as empty.
     */
    private void refreshName() {
        nameView.setText(medicine.getDrugName());
        medicine.setDrugName(nameView.getText().toString());
    }

    /**
     * Rejects an empty name with a toast and stays on the screen. The name is compared
     * case-insensitively: "aspirin" against "Aspirin" keeps the ids. A different name clears the
     * medicine id, drug id, producer and number, which detaches the entry from the previously
     * selected drug.
     */
    final void save() {
        String name = nameView.getText().toString();
        if ( TextUtils.isEmpty(name) ) {
            showToast("请输入药品名");
            return;
        }
        boolean nameChanged = !name.equalsIgnoreCase(medicine.getDrugName());
        medicine.setDrugName(name);
        if ( nameChanged ) {
            medicine.setMedicineId(0);
            medicine.setDrugId(0);
            medicine.setDrugProducer("");
            medicine.setDrugNumber("");
        }
        // With no picture, MedicineImageUtil.createPicPath supplies the stored path. Otherwise the
        // chosen path is stored and savePic is called with the medicine.
        if ( TextUtils.isEmpty(picPath) ) {
            medicine.setBitmapPath(MedicineImageUtil.createPicPath(getActivity(), medicine));
            picPath = medicine.getBitmapPath();
        }
        else {
            medicine.setBitmapPath(picPath);
            MedicineImageUtil.savePic(getActivity(), medicine);
        }
        medicine.setPatientId((int)UserSession.getCurrentUser(context).userId.longValue());
        // Sent with page PAGE_EXTRA. This fragment's own receiver listens for the same action but
        // acts only on PAGE_NAME, so this broadcast does not come back into updateMedicine.
        Intent intent = new Intent("com.ralsadex.mhs.phone.ui.medicineremind.ACTION_SELECT_REMIND_INFO_FINISH");
        intent.putExtra(SelectRemindInfoFragment.EXTRA_PAGE, SelectRemindInfoFragment.PAGE_EXTRA);
        intent.putExtra(SelectRemindInfoFragment.EXTRA_DATA, medicine);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        getFragmentManager().popBackStack();
    }
    

    /**
     * Registered in onStart and removed in onStop, so broadcasts sent while the fragment is
     * stopped are not received.
     */
    private BroadcastReceiver receiver = new MedicineInfoReceiver(this);
    
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("com.ralsadex.mhs.phone.ui.medicineremind.ACTION_SELECT_REMIND_INFO_FINISH"));
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        hideSoftInput();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "add onDestroy");
        if ( imageLoader != null ) {
            imageLoader.release();
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    @Override
    public void onSaveInstanceState (Bundle outState) {
        // These keys must match the ones read back in onCreateView.
        outState.putParcelable("MEDICINE", medicine);
        outState.putString("PIC_PATH", picPath);
        outState.putString("PREV_PIC_PATH", prevPicPath);
        super.onSaveInstanceState(outState);
    }
}
