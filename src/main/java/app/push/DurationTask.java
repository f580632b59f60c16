/*
 * Reads a media duration off the main thread and hands it to a listener. doInBackground gets the
 * duration string for source from AppInstallChecker and converts it to whole seconds.
 * onPostExecute then passes the result to the listener on the UI thread, but only if setListener
 * was called before the task finished.
 */
package app.push;

import android.os.AsyncTask;
import android.text.TextUtils;

import lib.core.base.util.AppInstallChecker;

public class DurationTask extends AsyncTask<Integer, Integer, Integer> {
    public OnDurationListener listener;
    public String source;
    public DurationTask(String video){
        this.source = video;
    }


    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if(null != listener)
            listener.onDuration(result);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Integer doInBackground(Integer... integers) {
       // Stays 0 when source is empty or no duration string comes back.
       int time = 0;
        if(!TextUtils.isEmpty(source)){
            String duration = AppInstallChecker.getMediaDuration(source);
            if(!TextUtils.isEmpty(duration)){
                // Dividing by 1000 truncates, so 90500 gives 90.
                time = Integer.parseInt(duration)/1000;
            }
        }
        return time;
    }

    public void setListener(OnDurationListener listener) {
        this.listener = listener;
    }

    public interface OnDurationListener{
        void onDuration(Integer time);
    }

}
