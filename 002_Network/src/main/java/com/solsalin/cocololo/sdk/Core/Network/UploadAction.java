package com.solsalin.cocololo.sdk.Core.Network;

import android.app.Activity;
import android.util.Log;

import com.solsalin.cocololo.sdk.Core.Entity.BrightnessData;
import com.solsalin.cocololo.sdk.General.AppPreferences;
import com.solsalin.cocololo.sdk.General.Const;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * ライブスコアの登録、移行アップロードを行うクラス。
 *
 */
public class UploadAction {

    private final boolean disableCertificate = true;

    public UploadAction() throws IllegalArgumentException,
            FileNotFoundException, Exception {
        // 本番と検証で自己証明書を許可するかどうか
        disableCertificate();
        Log.e("", "自己証明書の場合の接続を許可します。");
    }

    /**
     * 自己証明書の場合の接続を許可します。
     *
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     */
    private void disableCertificate() throws NoSuchAlgorithmException,
            KeyManagementException {
        // SSLContextを生成後、SSLSocketFactoryを生成
        HostnameVerifier originalVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                if (!hostname.equals(session.getPeerHost())) {
                    return false;
                }
                return true;
            }
        };
        HttpsURLConnection
                .setDefaultHostnameVerifier(originalVerifier);

        final TrustManager[] trustManagers = new TrustManager[1];
        trustManagers[0] = new X509TrustManager() {
            @Override
            public void checkClientTrusted(final X509Certificate[] chain,
                                           final String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(final X509Certificate[] chain,
                                           final String authType) throws CertificateException {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };
        final SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, trustManagers, new SecureRandom());

        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    public GetLifescoreResult dataUpload(Activity activity, String UploadUrl, GetLifescoreRequest request) throws Exception{

        GetLifescoreResult getLifescoreResult = new GetLifescoreResult();

        String CocololoKey = request.getCocololoKey();
        String DataKey = request.getDataKey();
        String Id = AppPreferences.Application.getUUID();
        String Name = request.getNickName();
        String Password = "-";
        String Sex = String.valueOf(request.getSex());
        String Birthday = request.getBirthday();
        String MailAddress = "-";
        String Job = "-";
        String Prefecture = request.getRegion();
        String Height = String.valueOf(request.getHeight());
        String Weight = String.valueOf(request.getWeight());
        String Action = request.getAction();


        URL url = new URL(UploadUrl);
        byte[] binaryFile = null;

        try{
            //テンポラリファイルを作成し、送信データとする
            binaryFile = createBinaryFile(activity,request.getBrightnessDataList());
        }catch(Exception e){
            getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.InvalidParameter);
            Log.e("","輝度データファイルが見つかりませんでした。" + e);
            return getLifescoreResult;
        }

        String boundary = "0LtXSvuMPwhZ4sYyCDi6w49HQgLWuL97Oxysjr1bEJW8mpRvPz";
        final StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        try {
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("Accept-Language", "ja;q=0.7,en;q=0.3");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            OutputStream os = null;
            byte[] BND = null;

            sb.append("--");
            sb.append(boundary);
            sb.append("\r\n");
            BND = sb.toString().getBytes();

            try {
                os = conn.getOutputStream();
            } catch (Exception e) {
                getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.NoNetworkConnection);
                Log.e("", "サーバ接続に失敗しました。" + e);
                return getLifescoreResult;
            }

            try {

                os.write(BND);

                writePostParam(os, "cocololoKey", CocololoKey, BND);
                writePostParam(os, "DataKey", DataKey, BND);
                writePostParam(os, "Id", Id, BND);
                writePostParam(os, "Name", Name, BND);
                writePostParam(os, "Password", Password, BND);
                writePostParam(os, "Sex", Sex, BND);
                writePostParam(os, "Birthday", Birthday, BND);
                writePostParam(os, "MailAddress", MailAddress, BND);
                writePostParam(os, "Job", Job, BND);
                writePostParam(os, "Prefecture", Prefecture, BND);
                writePostParam(os, "Height", Height, BND);
                writePostParam(os, "Weight", Weight, BND);
                writePostParam(os, "Action", Action, BND);

                //添付ファイル
                os.write("Content-Disposition: form-data;".getBytes());
                os.write("name=\"uploadfile\";".getBytes());
                os.write("filename=\"dummy\"\r\n".getBytes());
                os.write("Content-Type: application/x-unknown\r\n".getBytes());

                os.write("\r\n".getBytes());
                os.write(binaryFile);
                os.write("\r\n".getBytes());

                sb.setLength(0);

                sb.append("--");
                sb.append(boundary);
                sb.append("--");
                os.write(sb.toString().getBytes());

            } finally {
                try {
                    os.close();
                } catch (Exception e) {
                    Log.e("", "OutputStreamのクローズに失敗しました。");
                }
            }

            //http status
            int status = conn.getResponseCode();

            switch(status){
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.InvalidParameter);
                    Log.e("", "アップロード情報関連エラーが発生しました。エラーコード：" + status);
                    break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.FailAnalysis);
                    Log.e("", "サーバでのアップロード処理中にエラーが発生しました。エラーコード：" + status);
                    break;
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                    getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.Timeout);
                    Log.e("", "コネクションタイムアウトエラーが発生しました。エラーコード：" + status);
                    break;
                case HttpURLConnection.HTTP_OK:

                    String buffer = null;
                    String json = null;

                    BufferedReader br = null;

                    br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    buffer = br.readLine();
                    json = buffer;

                    JSONObject jo = new JSONObject(json);

                    //ライブスコア解析実行
                    //正常にレスポンス情報が来たとき
                    String feeling =  String.valueOf(jo.get("Result_Before"));
                    double stressRelaxIndex = Double.parseDouble((String) jo.get("StressRelaxIndex_Before"));
                    double totalPower = Double.parseDouble((String) jo.get("TotalPower_Before"));
                    String comment = String.valueOf(jo.get("Comment_Before"));
                    double LF = Double.parseDouble((String) jo.get("LF_Before"));
                    double HF = Double.parseDouble((String) jo.get("HF_Before"));
                    double hr = Double.parseDouble((String) jo.get("HR_Before"));
                    double summedRri = Double.parseDouble((String) jo.get("SummedRRI_Before"));

                    if (summedRri < 20){
                        getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.FailAnalysis);
                        Log.e("", "測定精度が低かったため、再度測定します。：" + status);
                        break;
                    }

                    getLifescoreResult.setMeasuredValue(feeling.replace("かなりストレス","ストレス気味"));
                    getLifescoreResult.setStressRelaxIndex(stressRelaxIndex);
                    getLifescoreResult.setTotalPower(totalPower);
                    getLifescoreResult.setComment(comment);
                    getLifescoreResult.setLF(LF);
                    getLifescoreResult.setHF(HF);
                    getLifescoreResult.setHeartRate(hr);
                    getLifescoreResult.setSummedRri(summedRri);
                    getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.NoError);

                    break;
                //400,500,408以外
                default:
                    getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.OtherError);
                    Log.e("", "エラーコード：" + status);
                    break;
            }

        } catch (Exception e) {
            Const.LOG("COCOLOLO", e.getLocalizedMessage());
        } finally {
            // コネクションクローズ
            conn.disconnect();
        }

        return getLifescoreResult;
    }

    /**
     * ライブスコア移行アップロードを行う
     *
     * @throws Exception
     */
    public GetLifescoreResult afterDataUpload(Activity activity, String UploadUrl, GetLifescoreRequestAfter request) throws Exception{

        GetLifescoreResult getLifescoreResult = new GetLifescoreResult();

        String DataKey = request.getDataKey();
        String Id = AppPreferences.Application.getUUID();
        String Name = request.getNickName();
        String Password = "-";
        String Sex = String.valueOf(request.getSex());
        String Birthday = request.getBirthday();
        String MailAddress = "-";
        String Job = "-";
        String Prefecture = request.getRegion();
        String Height = String.valueOf(request.getHeight());
        String Weight = String.valueOf(request.getWeight());
        String Feeling = String.valueOf(request.getFeeling());
        String Artist = String.valueOf(request.getArtist());
        String MusicTitle = String.valueOf(request.getMusicTitle());
        String MusicURL = String.valueOf(request.getMusicURL());
        String Result_Before = String.valueOf(request.getResult_Before());
        String StressRelaxIndex_Before = String.valueOf(request.getStressRelaxIndex_Before());
        String TotalPower_Before = String.valueOf(request.getTotalPower_Before());
        String LF_Before = String.valueOf(request.getLF_Before());
        String HF_Before = String.valueOf(request.getHF_Before());
        String HR_Before = String.valueOf(request.getHR_Before());
        String SummedRRI_Before = String.valueOf(request.getSummedRRI_Before());
        String MeasurementStartTime = String.valueOf(request.getMeasurementStartTime());


        URL url = new URL(UploadUrl);
        byte[] binaryFile = null;

        try{
            //テンポラリファイルを作成し、送信データとする
            binaryFile = createBinaryFile(activity,request.getBrightnessDataList());
        }catch(Exception e){
            getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.InvalidParameter);
            Log.e("","輝度データファイルが見つかりませんでした。" + e);
            return getLifescoreResult;
        }

        String boundary = "0LtXSvuMPwhZ4sYyCDi6w49HQgLWuL97Oxysjr1bEJW8mpRvPz";
        final StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        try {
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("Accept-Language", "ja;q=0.7,en;q=0.3");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            OutputStream os = null;
            byte[] BND = null;

            sb.append("--");
            sb.append(boundary);
            sb.append("\r\n");
            BND = sb.toString().getBytes();

            try {
                os = conn.getOutputStream();
            } catch (Exception e) {
                getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.NoNetworkConnection);
                Log.e("", "サーバ接続に失敗しました。" + e);
                return getLifescoreResult;
            }

            try {

                os.write(BND);

                writePostParam(os, "DataKey", DataKey, BND);
                writePostParam(os, "Id", Id, BND);
                writePostParam(os, "Name", Name, BND);
                writePostParam(os, "Password", Password, BND);
                writePostParam(os, "Sex", Sex, BND);
                writePostParam(os, "Birthday", Birthday, BND);
                writePostParam(os, "MailAddress", MailAddress, BND);
                writePostParam(os, "Job", Job, BND);
                writePostParam(os, "Prefecture", Prefecture, BND);
                writePostParam(os, "Height", Height, BND);
                writePostParam(os, "Weight", Weight, BND);
                writePostParam(os, "Feeling", Feeling, BND);
                writePostParam(os, "Artist", Artist, BND);
                writePostParam(os, "MusicTitle", MusicTitle, BND);
                writePostParam(os, "MusicURL", MusicURL, BND);
                writePostParam(os, "Result_Before", Result_Before, BND);
                writePostParam(os, "StressRelaxIndex_Before", StressRelaxIndex_Before, BND);
                writePostParam(os, "TotalPower_Before", TotalPower_Before, BND);
                writePostParam(os, "LF_Before", LF_Before, BND);
                writePostParam(os, "HF_Before", HF_Before, BND);
                writePostParam(os, "HR_Before", HR_Before, BND);
                writePostParam(os, "SummedRRI_Before", SummedRRI_Before, BND);
                writePostParam(os, "MeasurementStartTime", MeasurementStartTime, BND);

                //添付ファイル
                os.write("Content-Disposition: form-data;".getBytes());
                os.write("name=\"uploadfile\";".getBytes());
                os.write("filename=\"dummy\"\r\n".getBytes());
                os.write("Content-Type: application/x-unknown\r\n".getBytes());

                os.write("\r\n".getBytes());
                os.write(binaryFile);
                os.write("\r\n".getBytes());

                sb.setLength(0);

                sb.append("--");
                sb.append(boundary);
                sb.append("--");
                os.write(sb.toString().getBytes());

            } finally {
                try {
                    os.close();
                } catch (Exception e) {
                    Log.e("", "OutputStreamのクローズに失敗しました。");
                }
            }

            //http status
            int status = conn.getResponseCode();

            switch(status){
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.InvalidParameter);
                    Log.e("", "アップロード情報関連エラーが発生しました。エラーコード：" + status);
                    break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.FailAnalysis);
                    Log.e("", "サーバでのアップロード処理中にエラーが発生しました。エラーコード：" + status);
                    break;
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                    getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.Timeout);
                    Log.e("", "コネクションタイムアウトエラーが発生しました。エラーコード：" + status);
                    break;
                case HttpURLConnection.HTTP_OK:

                    String buffer = null;
                    String json = null;

                    BufferedReader br = null;

                    br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    buffer = br.readLine();
                    json = buffer;

                    JSONObject jo = new JSONObject(json);

                    //ライブスコア解析実行
                    //正常にレスポンス情報が来たとき
                    Const.LOG("json",json);

                    getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.NoError);

                    double stressRelaxIndex = Double.parseDouble((String) jo.get("RelaxIndex"));

                    getLifescoreResult.setStressRelaxIndex(stressRelaxIndex);

                    break;
                //400,500,408以外
                default:
                    getLifescoreResult.setErrorStatus(EnumSet.ErrorStatus.OtherError);
                    Log.e("", "エラーコード：" + status);
                    break;
            }

        } catch (Exception e) {
            Const.LOG("COCOLOLO", e.getLocalizedMessage());
        } finally {
            // コネクションクローズ
            conn.disconnect();
        }

        return getLifescoreResult;
    }

    /**
     * 文字列のPOSTデータ作成
     *
     * @param os
     * @param key
     * @param val
     * @param BND
     * @throws IOException
     */
    private void writePostParam(OutputStream os, String key, String val, byte[] BND) throws IOException {
        os.write("Content-Disposition: form-data;".getBytes());
        os.write(("name=\"" + key + "\"\r\n").getBytes());
        os.write("\r\n".getBytes());
        os.write(val.getBytes());
        os.write("\r\n".getBytes());
        os.write(BND);
    }

    private static byte[] createBinaryFile(Activity activity,ArrayList<BrightnessData> bDataList) throws Exception {


        String fname = "brightness.csv";
        FileOutputStream fos = activity.openFileOutput(fname, Activity.MODE_PRIVATE);

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");


            for (int i = 0; i < bDataList.size(); i++) {
                String data = sdf.format(bDataList.get(i).getTime()) + "," + bDataList.get(i).getBrightness();
                bw.write(data);
                bw.newLine();
            }
            bw.close();
        } catch (UnsupportedEncodingException e) {
            throw new Exception("輝度データのファイル保存に失敗しました。",e);
        } catch (FileNotFoundException e) {
            throw new Exception("輝度データのファイル保存に失敗しました。",e);
        }catch (IOException e) {
            throw new Exception("輝度データのファイル保存に失敗しました。",e);
        }


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileInputStream fis = activity.openFileInput(fname);

        try {
            int n = 0;
            byte[] buf = new byte[256];
            while ((n = fis.read(buf)) > 0) {
                baos.write(buf, 0, n);
            }

        } finally {
            try {
                fis.close();
            } catch (Exception e) {
                Log.e("", "クローズで異常が発生しました。");
            }
        }

        return baos.toByteArray();

    }

}
