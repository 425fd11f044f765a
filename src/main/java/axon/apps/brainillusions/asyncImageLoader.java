/*
 * Loads a drawable by resource id on a background thread, then sets it as a ListView's background
 * on the UI thread. Callers must set context and ImageResourceId before execute(); the execute
 * arguments are ignored.
 */
package axon.apps.brainillusions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ListView;

import java.lang.ref.WeakReference;

class asyncImageLoader extends AsyncTask<String, Void, Drawable> {
    /**
     * Held weakly so a pending task does not keep the list view alive.
     */
    private final WeakReference<ListView> listViewReference;
   
    public Context context;
    public Integer ImageResourceId;

    public asyncImageLoader(ListView listView) {
        listViewReference = new WeakReference<ListView>(listView);
    }

    
    @Override
    protected Drawable doInBackground(String... params) {
        return loadImageResource();
    }
    
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
	@Override
    protected void onPostExecute(Drawable dr) {
    	
        // A cancelled task drops its result instead of applying it.
        if (isCancelled()) {
        	dr = null;
        }
        
        if (dr!= null) {
            ListView myListView = listViewReference.get();
            // The list view, and its activity, may be gone before the load finishes.
            if (myListView == null) {
                return;
            }
            
            // setBackground exists only from Jelly Bean (API 16), so older devices use the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
             	myListView.setBackgroundDrawable(dr);
              } else {
            	 myListView.setBackground(dr);
              }
                               
        }
        
    }
    	
    private Drawable loadImageResource() { return context.getResources().getDrawable(ImageResourceId);}

}
