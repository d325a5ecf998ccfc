/*
 * Sends blocking HTTP POST requests with OkHttp and parses the response body into a JSONObject.
 * The last response stream, text and parsed result are kept in static fields, so every instance
 * shares them and each call replaces them. call.execute blocks the calling thread, so on Android
 * it must run off the main thread. The constructor declares checked security exceptions that
 * callers must handle, although its body is empty.
 */
package np.com.softwel.nwash_uns;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpParser {
	
    /**
     * Each instance creates its own client.
     */
    public final OkHttpClient httpClient = new OkHttpClient();
    public static InputStream responseStream;    
    public static final MediaType JSONTYPE = MediaType.get("application/json; charset=utf-8");    
    public static JSONObject jsonResult;
    public static String responseText = "";

	// constructor
	public OkhttpParser() throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {

	}

    public void getRequest(String url){
        try {

            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }

    /**
     * Reads the whole body line by line, adding "\n" after each line, and keeps the text from the
     * first "{" onward, so any text before the JSON is dropped. Non-2xx responses are read the
     * same way. If the request or read fails, the error is logged and the text is left as it
     * stood, which is "" when the failure came before it was set.
     */
    public JSONObject postRequest(String url, RequestBody requestBody)  {


        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        try {
            responseText = "";
            Call call = httpClient.newCall(request);
            Response response = call.execute();


            responseStream =  response.body().byteStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"utf-8"),8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
            }

            responseStream.close();
            responseText = sb.toString();
            responseText = responseText.substring(sb.indexOf("{"));

        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

        try {
            // Reset first so a failed parse returns null instead of the previous call's result.
            jsonResult = null;
            jsonResult = new JSONObject(responseText);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        return jsonResult;

    }

}
