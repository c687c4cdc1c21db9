/*
 * Sends observation records to the upload service by handing them, together with the context and
 * listener, to an UploaderAsyncTask run against HTTPURL. A single record is wrapped in a
 * one-element list, so both entry points take the same path. prepareTxt builds a plain-text
 * summary of a record, with section headings followed by label lines.
 */
package mzh.plantcamera.model.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mzh.plantcamera.model.InternetModel;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.model.serverinteraction.UploaderAsyncTask;

public class InternetModelImpl extends InternetModel {

    private Context context;
    public static final String HTTPURL = "https://www.upload-service.example/api/IOSUpload";

    public InternetModelImpl(Context context) {
        this.context=context;
    }

    @Override
    public void upLoadItem(PhotoInfo photoInfo, OnUpLoadListener listener) {
        // Wrapping the record lets single and batch uploads share the task and listener handling.
        List<PhotoInfo> list = new ArrayList<>();
        list.add(photoInfo);
        upLoadItems(list, listener);
    }

    @Override
    public void upLoadItems(List<PhotoInfo> infoList, OnUpLoadListener listener) {
        // execute runs the network work on the task's background thread, and results reach the
        // caller through the listener.
        new UploaderAsyncTask(context, infoList, listener)
                .execute(HTTPURL);
    }

    private String prepareTxt(PhotoInfo photoInfo) {
        // Each line ends in CRLF. Numbers use Java's default string conversion, so an altitude of
        // 12.5 becomes "海拔：12.5", and a null string field appears as the text "null".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("观测地"+"\r\n");
        stringBuffer.append("地名：" + photoInfo.getPlace() + "\r\n");
        stringBuffer.append("海拔：" + photoInfo.getAltitude() + "\r\n");
        stringBuffer.append("北纬：" + photoInfo.getLatitude() + "\r\n");
        stringBuffer.append("东经：" + photoInfo.getLongitude() + "\r\n");

        stringBuffer.append("观测时间"+"\r\n");
        stringBuffer.append("年份：" + photoInfo.getYear() + "\r\n");
        stringBuffer.append("时间：" + photoInfo.getTime() + "\r\n");

        stringBuffer.append("气象状况"+"\r\n");
        stringBuffer.append("温度：" + photoInfo.getTemperature() + "\r\n");
        stringBuffer.append("天气：" + photoInfo.getRainfall() + "\r\n");
        stringBuffer.append("风力：" + photoInfo.getWind() + "\r\n");

        stringBuffer.append("观测者：" + photoInfo.getUser() + "\r\n");
        stringBuffer.append("植物名称：" + photoInfo.getPlantName() + "\r\n");

        return stringBuffer.toString();
    }
}
