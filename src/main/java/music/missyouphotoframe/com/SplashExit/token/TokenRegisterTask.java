/*
 * Registers a device token with a server in the background. doInBackground passes its arguments to
 * requestToken, which posts app_id (AppUtils.serviceCode) and device_token form fields to
 * AppUtils.callerTuneUrl and reads the reply as JSON. When the reply's status is true, it saves a
 * true "token" preference through AppUtils. Failures are only logged, the task yields null, and
 * onPostExecute does nothing beyond the base call.
 */
package music.missyouphotoframe.com.SplashExit.token;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import music.missyouphotoframe.com.SplashExit.utils.AppUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TokenRegisterTask extends AsyncTask<String, Void, Void>{

    InputStream responseStream;
    JSONObject responseJson;
    int statusCode;
    Context context;

    public TokenRegisterTask(Context context) {
        this.context=context;
    }

    protected Void requestToken(String... params) {
        // params[0] is the device token; a call with no arguments throws
        // ArrayIndexOutOfBoundsException here, before the request is sent.
        Log.i("Token",params[0]);
        HttpClient httpClient =new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(AppUtils.callerTuneUrl);
        HttpResponse response;
        try{
            List<NameValuePair> lst = new ArrayList<NameValuePair>();
            lst.add(new BasicNameValuePair("app_id",AppUtils.serviceCode));

            // The device_token field is the value passed in params.
            lst.add(new BasicNameValuePair("device_token",params[0]));
            httpPost.setEntity(new UrlEncodedFormEntity(lst));
            response = httpClient.execute(httpPost);
            // The status code is recorded but never checked, so an error reply is still read and
            // parsed below.
            statusCode = response.getStatusLine().getStatusCode();

        }catch (Exception e){
            Log.e("Fail bg1", e.toString());
            // If sending fails, the task ends here and the "token" preference is left unchanged.
            return null;
        }
        try{
            responseStream = response.getEntity().getContent();
            // The body is decoded as ISO-8859-1, and readLine drops the line breaks before the
            // lines are joined; a body that is not a JSON object makes the JSONObject constructor
            // throw into the catch below.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"),8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                System.out.println(sb);
            }

            responseStream.close();
            responseJson = new JSONObject(sb.toString());
            Log.e("token: "," "+responseJson);

            if(responseJson!=  null){

                // Remember that the server accepted the registration
                if(responseJson.getBoolean("status")){
                    AppUtils.savePreferenceBoolean(context, "token", true);
                }

            }

        } catch (Exception e) {
            Log.e("Fail bg2", e.toString());
        } finally {
            // Releases the client's connections after the response has been read or its parsing
            // has failed.
            httpClient.getConnectionManager().shutdown();
        }

        return null;

    }

    /**
     * Only forwards to the base onPostExecute; the task publishes no result to the caller.
     */
    protected void postResult(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        return requestToken(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        postResult(result);
    }
}
