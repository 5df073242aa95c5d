// Stand-in for NiceDialog's ViewConvertListener (com.othershe.nicedialog): binds the dialog's layout
package com.othershe.nicedialog;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable so that the dialog can keep it in its saved state across a configuration change. */
public abstract class ViewConvertListener implements Parcelable {

    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
