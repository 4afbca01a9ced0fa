/*
 * Base for card views created outside an adapter. The constructor inflates the given layout with
 * no parent, keeps the context, and then calls the subclass's bindView so it can find child views.
 * notifyDataSetChanged forwards a change to the one listener last set, or does nothing if none is
 * set.
 */
package com.zalsalia.onecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class AbstractViewHolder {

    public interface DataSetChangeListener {
        void notifyChange();
    }

    // view
    private View convertView;
    private Context context;
    // listener
    private DataSetChangeListener dataSetChangeListener;

    public AbstractViewHolder(Context context, int layoutID){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.convertView = inflater.inflate(layoutID, null);
        this.context = context;
        // bindView runs inside this constructor, before any subclass field initializers, so a
        // subclass field declared with an initializer would be reset after bindView assigns it.
        bindView(this.convertView);
    }

    public abstract void bindView(final View convertView);

    public void buildView(final Object cardItem) {
        // not implemented
    }

    public void setDataSetChangeListener(DataSetChangeListener listener) {
        dataSetChangeListener = listener;
    }

    /***
     * Notify dataset has changed.... aka, inform the listener.
     */
    public void notifyDataSetChanged() {
        if (dataSetChangeListener != null) {
            dataSetChangeListener.notifyChange();
        }
    }

    public View getConvertView(){
        return convertView;
    }

    public Context getContext(){
        return context;
    }

}
