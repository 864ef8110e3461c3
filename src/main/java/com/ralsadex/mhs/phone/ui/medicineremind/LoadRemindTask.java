/*
 * Reloads the reminder list on a background thread, then pushes it into the adapter and the empty
 * view on the UI thread. Both phases lock the fragment's list, which is the same lock refreshList
 * takes.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.os.AsyncTask;

class LoadRemindTask extends AsyncTask<Void, Void, Void> {

    final TakeMedicineRemindFragment fragment;

    LoadRemindTask(TakeMedicineRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Void result = loadInBackground(params);
        return result;
    }

    /**
     * Runs loadData off the UI thread under the list lock. The query result refills the list in
     * place.
     */
    protected Void loadInBackground(Void... params) {
        synchronized (fragment.medicineReminds) {
            fragment.loadData();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // onPostExecute runs on the UI thread, so all view updates belong in refreshUi and not in
        // the background phase.
        refreshUi(result);
    }

    protected void refreshUi(Void value) {
        super.onPostExecute(value);
        synchronized (fragment.medicineReminds) {
            fragment.adapter.setReminders(fragment.medicineReminds);
            fragment.adapter.notifyDataSetChanged();
            fragment.refreshEmptyView();
        }
    }

}
