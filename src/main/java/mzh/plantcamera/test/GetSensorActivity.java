/*
 * Lists every sensor the device reports and shows the list in a text view. A button click starts a
 * SensorThread, which queries SensorManager off the UI thread and builds one text block per
 * sensor. It posts the text as a Message to a SensorHandler bound to the main looper, whose
 * handleMessage writes it into txt on the UI thread. The bound views and the most recent thread
 * are the activity's shared state.
 */
package mzh.plantcamera.test;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import mzh.plantcamera.R;

/**
 * 通过此类获取手机可获取的传感器信息
 */
public class GetSensorActivity extends AppCompatActivity {
    @Bind(R.id.btn) Button btn;
    @Bind(R.id.txt) TextView txt;
    @Bind(R.id.scrollView) ScrollView scrollView;
    /**
     * Holds the most recently started thread; each click replaces it with a new one, and nothing
     * stops earlier ones.
     */
    SensorThread sensorThread;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_getsensor);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn)
    public void onClick() {
//        大部分硬件问题都要放到线程里面实现，但是又因为安卓的原则，子线程不能对UI线程进行操作。
//        故需要handler，实现子线程与UI线程之间的通信！
        sensorThread = new SensorThread();
        // A fresh Thread is created per click because a Thread object can only be started once.
        sensorThread.start();
    }
//    在使用handler时，注意打包以及使用handler对象进行回调！
    class SensorHandler extends Handler{
        /**
         * The Looper passed here decides which thread runs handleMessage; SensorThread passes the
         * main looper so the text view may be touched.
         */
        public SensorHandler(Looper looper){
            super(looper);
        }
        public SensorHandler(){

        }
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the StringBuffer sent by SensorThread, turned into its text by toString.
            txt.setText(msg.obj.toString());
        }
    }
    class SensorThread extends Thread{
        SensorHandler sensorHandler;
        @Override
        public void run() {
//            在这个线程的消息循环是要放到main线程执行
            sensorHandler=new SensorHandler(Looper.getMainLooper());
            // Only this thread appends to the buffer; it is handed off whole in a single message
            // at the end.
            StringBuffer stringBuffer=new StringBuffer();
            SensorManager sensorManager=(SensorManager) getSystemService(SENSOR_SERVICE);
            List<Sensor> sensors=sensorManager.getSensorList(Sensor.TYPE_ALL);
            // Header line states the count: on a device reporting 12 sensors it reads
            // 经检测该手机有12个传感器, followed by the per-sensor blocks.
            stringBuffer.append("经检测该手机有"+sensors.size()+"个传感器，他们分别是：\n");
            for(Sensor sensor:sensors){
                // Shared suffix of name, version and vendor, appended after the type label for
                // each sensor.
                String typeName="\n  设备名称："+sensor.getName()+"\n  设备版本："+sensor.getVersion()+"\n  供应商："+sensor.getVendor()+"\n";
                // Each case prefixes the numeric type code to a label; TYPE_TEMPERATURE and
                // TYPE_AMBIENT_TEMPERATURE get the same label, and any type not listed falls to
                // the 未知传感器 entry.
                switch (sensor.getType()) {
                    case Sensor.TYPE_ACCELEROMETER:
                        stringBuffer.append(sensor.getType()+" 加速度传感器accelerometer"+typeName);
                        break;
                    case Sensor.TYPE_GYROSCOPE:
                        stringBuffer.append(sensor.getType()+" 陀螺仪传感器gyroscope"+typeName);
                        break;
                    case Sensor.TYPE_LIGHT:
                        stringBuffer.append(sensor.getType()+" 环境光线传感器light"+typeName);
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        stringBuffer.append(sensor.getType()+" 电磁场传感器magnetic field"+typeName);
                        break;
                    case Sensor.TYPE_ORIENTATION:
                        stringBuffer.append(sensor.getType()+" 方向传感器orientation"+typeName);
                        break;
                    case Sensor.TYPE_PRESSURE:
                        stringBuffer.append(sensor.getType()+" 压力传感器pressure"+typeName);
                        break;
                    case Sensor.TYPE_TEMPERATURE:
                        stringBuffer.append(sensor.getType()+" 温度传感器temperature"+typeName);
                        break;
                    case Sensor.TYPE_PROXIMITY:
                        stringBuffer.append(sensor.getType()+" 距离传感器proximity"+typeName);
                        break;
                    case Sensor.TYPE_GRAVITY:
                        stringBuffer.append(sensor.getType()+" 重力传感器gravity"+typeName);
                        break;
                    case Sensor.TYPE_LINEAR_ACCELERATION:
                        stringBuffer.append(sensor.getType()+" 线性加速度传感器linear_accelerometer"+typeName);
                        break;
                    case Sensor.TYPE_ROTATION_VECTOR:
                        stringBuffer.append(sensor.getType()+" 旋转矢量传感器rotation_vector"+typeName);
                        break;
                    case Sensor.TYPE_RELATIVE_HUMIDITY:
                        stringBuffer.append(sensor.getType()+" 湿度传感器relative_humidity"+typeName);
                        break;
                    case Sensor.TYPE_AMBIENT_TEMPERATURE:
                        stringBuffer.append(sensor.getType()+" 温度传感器temperature"+typeName);
                        break;
                    default:
                        stringBuffer.append(sensor.getType()+" 未知传感器"+typeName);
                        break;
                }


            }
            // obtainMessage takes a pooled Message with what = 1 and obj = the buffer; sending it
            // queues handleMessage on the main thread.
            Message message=sensorHandler.obtainMessage(1,stringBuffer);
            sensorHandler.sendMessage(message);
        }
    }
}
