/*
 * Every text change reruns the catalogue query through a fresh MedicineDbHelper, replaces the drug
 * list and refills the adapter with the names, so list positions match indices in drugs one to
 * one. The first query runs with a null name when the view is created. A tap copies the drug's
 * did, name and company into a CompanyBean, sets it as the hosting activity's OK result and
 * finishes that activity.
 */
package com.ralsadex.mhs.phone.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsadex.mhs.phone.db.bean.CompanyBean;
import com.ralsadex.mhs.phone.db.bean.MedicineBean;
import com.ralsadex.mhs.phone.db.mapper.MedicineDbHelper;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Page (hosted by WrapperActivity) that searches the drug catalogue by name; the drug tapped goes
 * back to the caller as a CompanyBean in EXTRA_COMPANY.
 */
public class MedicineSelectActivity extends Fragment implements TextWatcher, AdapterView.OnItemClickListener {

    public static String EXTRA_COMPANY = "company";

    /**
     * Holds the result of the latest search; onItemClick indexes it by list position, so it must
     * always be replaced together with the adapter's contents.
     */
    private List<MedicineBean> drugs = new ArrayList<MedicineBean>();
    private ArrayAdapter<String> adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_medicine_select, container, false);
        ((EditText) view.findViewById(R.id.search_edit)).addTextChangedListener(this);
        ListView list = (ListView) view.findViewById(R.id.drug_listview);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Runs only after the adapter exists, because search writes into it.
        search(null);
        return view;
    }

    private void search(String name) {
        MedicineDbHelper helper = new MedicineDbHelper(getActivity());
        drugs = helper.query(name);
        // The helper is closed right after each query, and every search opens a new one.
        helper.close();
        // Cleared before refilling so the adapter's names keep the same order and count as drugs.
        adapter.clear();
        for (MedicineBean drug : drugs) {
            adapter.add(drug.name);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MedicineBean drug = drugs.get(position);
        CompanyBean company = new CompanyBean();
        company.id = drug.did;
        company.name = drug.name;
        company.companyName = drug.company;
        // The result is set on the host activity rather than on this fragment, so it reaches
        // whoever started the host for a result.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_COMPANY, company));
        getActivity().finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The search runs once the edit is applied; the other two TextWatcher callbacks do
        // nothing.
        search(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
