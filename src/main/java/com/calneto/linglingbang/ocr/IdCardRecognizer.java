/*
 * Turns a bitmap of an ID card into a recognition request and reports the outcome through an
 * IdCardCallback. recognize compresses the bitmap to JPEG, Base64-encodes it, wraps it in a
 * one-entry inputs list with a face-side configuration, serializes that with Gson and hands the
 * bytes to OcrSyncRequest. handleResponse unpacks the nested JSON reply, asks for the front side
 * if the back was photographed, and otherwise delivers a PersonInfoEntity. Every failure path ends
 * in onMessage with isBackCard false.
 */
package com.calneto.linglingbang.ocr;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.calneto.linglingbang.model.alibaba.AlibabaEntity;
import com.calneto.linglingbang.model.alibaba.ConfigureEntity;
import com.calneto.linglingbang.model.alibaba.DataValue;
import com.calneto.linglingbang.model.alibaba.IDCardContentEntity;
import com.calneto.linglingbang.model.alibaba.ImageEntity;
import com.calneto.linglingbang.model.alibaba.PersonInfoEntity;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.util.Base64;
import org.json.JSONObject;

public class IdCardRecognizer {
    /**
     * Receives every outcome; the constructor stores it without a null check.
     */
    private IdCardCallback callback;

    public IdCardRecognizer(IdCardCallback callback) {
        this.callback = callback;
    }

    /**
     * Request body is built in order: Base64 image, then an inputs list, then Gson JSON, then
     * bytes for sending.
     */
    public void recognize(Bitmap bitmap) {
        String base64Data = encodeBitmap(bitmap);
        AlibabaEntity alibabaEntity = new AlibabaEntity();
        alibabaEntity.setInputs(buildInputs(base64Data));
        byte[] bytes = new Gson().toJson(alibabaEntity).getBytes(com.alibaba.cloudapi.sdk.e.g);
        sendSync(bytes);
    }

    /**
     * 转base64
     */
    private String encodeBitmap(Bitmap bitmap) {
        // Stays null when the bitmap is null or writing fails, and that null is then sent as the
        // image value.
        String result = null;

        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();

                // JPEG at quality 90; NO_WRAP below keeps the Base64 text on a single line without
                // line breaks inside the JSON value.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();

                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Builds a single entry pairing the image with a configuration asking for the card's face
     * side.
     */
    private ArrayList<IDCardContentEntity> buildInputs(String base64Data) {
        ArrayList<IDCardContentEntity> list = new ArrayList<IDCardContentEntity>();
        IDCardContentEntity entity = new IDCardContentEntity();
        ImageEntity image = new ImageEntity();
        image.setDataType(50);
        image.setDataValue(base64Data);

        entity.setImage(image);

        ConfigureEntity configure = new ConfigureEntity();
        configure.setDataType(50);
        configure.setDataValue("{\"side\":\"face\"}");
        entity.setConfigure(configure);
        list.add(entity);

        return list;
    }

    private void sendAsync(byte[] requestBody) {
        OcrAsyncRequest.sendAsync(requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The message is also passed to the callback with isBackCard false.
                e.getMessage();
                callback.onMessage(e.getMessage(), false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(response);
            }
        });
    }
    private void sendSync(byte[] requestBody) {
        OcrSyncRequest.sendSync(requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.getMessage();
                callback.onMessage(e.getMessage(), false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(response);
            }
        });
    }

    private void handleResponse(Response response) {
        try {
            // Any 2xx status is treated as success; other codes fall through to the error branch.
            if (response.code() >= 200 && response.code() < 300) {
                String resultBody = new String(response.body().bytes(), com.alibaba.cloudapi.sdk.e.g);
                if (TextUtils.isEmpty(resultBody)) {
                    callback.onMessage(" null response body!", false);
                } else {
                    // Reply path is outputs[0].outputValue.dataValue, a string that Gson parses a
                    // second time into DataValue; a missing key throws and ends in the catch
                    // below.
                    String s1 = new JSONObject(resultBody).getJSONArray("outputs").getJSONObject(0).getJSONObject("outputValue")
                            .getString("dataValue");
                    Gson gson = new Gson();
                    DataValue obj = gson.fromJson(s1, DataValue.class);
                    // Gson returns null when the dataValue string is empty.
                    if (obj == null) {
                        callback.onMessage(" parse response body error!", false);
                    } else {
                        String config_str = obj.getConfig_str();
                        // A config string containing "back" means the back side was recognized, so
                        // the user is asked for the front side with isBackCard true.
                        if (config_str!=null && config_str.contains("back")) {
                            callback.onMessage("请拍摄身份证正面照",true);
                        }else{
                            // Copies name, address, birth, number and sex from the parsed reply
                            // into the result entity.
                            PersonInfoEntity personInfoEntity = new PersonInfoEntity();
                            personInfoEntity.setName(obj.getName());
                            personInfoEntity.setAddress(obj.getAddress());
                            personInfoEntity.setBirthday(obj.getBirth());
                            personInfoEntity.setIdcard(obj.getNum());
                            personInfoEntity.setSex(obj.getSex());
                            callback.onPersonInfo(personInfoEntity);
                        }

                    }

                }
            } else {
                // Reports the status code together with the X-Ca-Error-Message header, which is
                // null in the message when absent.
                callback.onMessage(" server error code:" + response.code() + " ;error reason : " + response.header
                        ("X-Ca-Error-Message"),false);
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onMessage(e.toString(),false);
        }
    }


    /**
     * Reads the whole body to build the log text, so the response body cannot be read again
     * afterwards.
     */
    private void logResponse(Response response) throws IOException {
        StringBuilder builder = new StringBuilder();
        builder.append("【服务器返回结果为】").append("\n").append("\n");
        builder.append("ResultCode:").append("\n").append(response.code()).append("\n").append("\n");

        if (response.code() != 200) {
            //错误信息
            builder.append("错误原因：").append(response.header("X-Ca-Error-Message")).append
                    ("\n").append("\n");
        }
        //响应body
        builder.append("ResultBody:").append("\n").append(new String(response.body().bytes(), com.alibaba.cloudapi.sdk.e.g));

        Log.e("---------","  服务器返回结果为 " +  builder.toString());
    }
}
