/*
 * Posts URL-encoded form parameters to a URL with Apache HttpClient and reads the whole response
 * body as ISO-8859-1 text. The text is returned as a JSONObject, a JSONArray or a raw string. All
 * three methods follow the same steps and share the instance fields inputStream and json, which
 * hold the last call's state. The status code is only logged, never checked. Failures never throw;
 * they come back as null or an empty string.
 */
package ixnenix.approvalsystem;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import ixnenix.approvalsystem.logger.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Shared by all three methods: the request step sets it and the read step consumes and closes
     * it.
     */
    InputStream inputStream = null;

    JSONObject jObj = null;
    JSONArray jArray = null;
    String json = "";

	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {

		// Making HTTP request
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);

			// UrlEncodedFormEntity encodes the pairs as name=value joined by "&".
			httpPost.setEntity(new UrlEncodedFormEntity(params));

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			
			// The status is only logged; a non-200 response body is still read and parsed below.
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				if (Constants.LOG) Logger.d("url responce=yes-"+ httpResponse.getStatusLine().getStatusCode());
			}
			
			if (Constants.LOG) Logger.d("url responce=yes-"+ httpResponse.getStatusLine().getStatusCode());

			// If the request throws, this line is skipped and inputStream keeps its earlier value;
			// a null stream makes the reader below throw, so json becomes "".
			inputStream = httpEntity.getContent();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// read the response body into a string
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();
			json = sb.toString();
		} catch (Exception e) {
			// Any read failure yields ""; new JSONObject("") then throws JSONException, so the
			// caller gets null.
			json = "";
		}

		// try parse the string to a JSON object
		try {
			jObj = new JSONObject(json);
		} catch (JSONException e) {
			// null therefore covers a network error, an unreadable body, and a body that is valid
			// JSON but not an object, such as an array.
			jObj = null;
		}

		return jObj;
	}

	public JSONArray getJSONFromUrlarray(String url, List<NameValuePair> params) {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);

			httpPost.setEntity(new UrlEncodedFormEntity(params));

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();

			if(httpResponse.getStatusLine().getStatusCode() == 200){
				if (Constants.LOG) Logger.d("url responce=yes-"+ httpResponse.getStatusLine().getStatusCode());
			}

			if (Constants.LOG) Logger.d("url responce=yes-"+ httpResponse.getStatusLine().getStatusCode());

			inputStream = httpEntity.getContent();

		}catch (Exception e)
		{
			// Unlike the other two methods, every exception here is caught and logged under
			// "app_login_response".
			Log.d("app_login_response",e.toString());
		}

		// read the response body into a string
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();
			json = sb.toString();
		} catch (Exception e) {
			json = "";
		}

		// try parse the string to a JSON array
		try {
			// A body "[1,2]" gives a two-element array, while "{}" throws and returns null.
			jArray = new JSONArray(json);
			if (Constants.LOG) Logger.d("json Array="+jArray.toString());
		} catch (JSONException e) {
			jArray = null;
		}

		return jArray;
	}
    public String getGSONFromUrl(String url, List<NameValuePair> params) {

        // Making HTTP request
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            httpPost.setEntity(new UrlEncodedFormEntity(params));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            if(httpResponse.getStatusLine().getStatusCode() == 200){
                if (Constants.LOG) Logger.d("url responce=yes-"+ httpResponse.getStatusLine().getStatusCode());
            }

            if (Constants.LOG) Logger.d("url responce=yes-"+ httpResponse.getStatusLine().getStatusCode());

            inputStream = httpEntity.getContent();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // read the response body into a string
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // No "\n" is re-added here, so line breaks are dropped: a body of "{\"a\":"
                // followed by a line "1}" becomes "{\"a\":1}".
                sb.append(line);
            }
            inputStream.close();
            json = sb.toString();
        } catch (Exception e) {
            // On failure this method returns "" rather than null, so callers must test for an
            // empty string.
            json = "";
        }

        // return JSON String

        return json;


    }
}
