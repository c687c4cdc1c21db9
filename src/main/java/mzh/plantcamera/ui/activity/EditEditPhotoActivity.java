/*
 * Shows the fields of one PhotoInfo, taken from the launching intent, as editable text and keeps
 * that object in step with the user's typing. onCreate binds the views, attaches one shared text
 * watcher, reads the photoinfo extra, fills the fields and builds the two-level picker for
 * edtPheno, in that order. afterTextChanged writes only the focused field into photoInfo, parsing
 * numeric fields and clearing text that fails to parse. Confirm asks the presenter to save and
 * then returns photoInfo with RESULT_OK; cancel returns RESULT_CANCELED with no data.
 */
package mzh.plantcamera.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import mzh.plantcamera.Presenter.EditPhotoPresenter;
import mzh.plantcamera.Presenter.impl.EditPhotoPresenterImpl;
import mzh.plantcamera.R;
import mzh.plantcamera.app.MyApplication;
import mzh.plantcamera.imageloader.ImageLoaderFactory;
import mzh.plantcamera.imageloader.ImageLoaderWrapper;
import mzh.plantcamera.model.database.PlantDbHelper;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.ui.View.EditPhotoView;
import mzh.plantcamera.util.regular.ToastUtils;

public class EditEditPhotoActivity extends AppCompatActivity implements EditPhotoView, TextWatcher {

    @Bind(R.id.edt_place)
    EditText edtPlace;
    @Bind(R.id.edt_altitude)
    EditText edtAltitude;
    @Bind(R.id.edt_north_latitude)
    EditText edtNorthLatitude;
    @Bind(R.id.edt_east_longitude)
    EditText edtEastLongitude;
    @Bind(R.id.edt_time)
    EditText edtTime;
    @Bind(R.id.edt_year)
    EditText edtYear;
    @Bind(R.id.edt_temperature)
    EditText edtTemperature;
    @Bind(R.id.edt_rainfall)
    EditText edtRainfall;
    @Bind(R.id.edt_wind)
    EditText edtWind;
    @Bind(R.id.edt_pheno)
    EditText edtPheno;
    @Bind(R.id.edt_user)
    EditText edtUser;
    @Bind(R.id.edt_plant)
    EditText edtPlant;
    @Bind(R.id.f_e_cancel)
    Button fECancel;
    @Bind(R.id.f_e_confirm)
    Button fEConfirm;
    @Bind(R.id.f_e_image)
    ImageView fEImage;
    /**
     * The single edit target. It is read from the intent in onCreate, changed by afterTextChanged
     * and by the picker, exposed through getPhotoInfo and returned on confirm.
     */
    PhotoInfo photoInfo;
    EditPhotoPresenter editPhotoPresenter;
    /**
     * initOptions puts woodPeriod at index 0 and glassPeroid at index 1 of optionsPeriod, matching
     * the order of plantclass. The picker's first index therefore selects both the class and its
     * list of stages.
     */
    String[] plantclass = {"木本植物", "草本植物"};
    String[] woodPeriod = {"叶芽开始膨大期", "叶芽开放期", "叶芽开放至少3处", "花芽开始膨大期", "花芽开放期", "花芽开放至少3处",
            "开始展叶期", "开始展叶至少3处", "展叶盛期", "全部展叶期", "花序或花蕾出现期", "开花始期", "开花至少3处",
            "开花盛期", "开花末期", "第二次开花期", "果实成熟期", "果实脱落开始期", "果实脱落末期", "叶开始变色期",
            "50%叶子变色期", "叶全部变色期", "开始落叶期", "50%叶子落叶期"};
    String[] glassPeroid = {"地下芽出土期", "地面芽变绿色期", "开始展叶期", "展叶盛期", "花蕾或花序出现期", "开花始期",
            "开花盛期", "开花末期", "第二次开花期", "果实始熟期", "果实成熟期", "果实脱落期", "种子散步期", "开始黄枯期",
            "普遍黄枯期", "完全黄枯期"};
    private List<String> optionsPlants = new ArrayList<>();
    private List<List<String>> optionsPeriod = new ArrayList<>();

    /**
     * All twelve EditTexts register this activity as their watcher, so one afterTextChanged
     * handles every field and tells them apart by focus.
     */
    private void addListeners() {
        edtPlace.addTextChangedListener(this);
        edtAltitude.addTextChangedListener(this);
        edtNorthLatitude.addTextChangedListener(this);
        edtEastLongitude.addTextChangedListener(this);
        edtTime.addTextChangedListener(this);
        edtTemperature.addTextChangedListener(this);
        edtRainfall.addTextChangedListener(this);
        edtWind.addTextChangedListener(this);
        edtUser.addTextChangedListener(this);
        edtPlant.addTextChangedListener(this);
        edtYear.addTextChangedListener(this);
        edtPheno.addTextChangedListener(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editphoto);
        // The layout must be set before bind, and bind must run before addListeners and
        // showPhotoInfo, which use the bound fields. photoInfo must be read before showPhotoInfo
        // dereferences it.
        ButterKnife.bind(this);
        addListeners();
        editPhotoPresenter = new EditPhotoPresenterImpl(this);
        photoInfo = getIntent().getParcelableExtra("photoinfo");
        // The watchers are already attached when showPhotoInfo fills the fields, but
        // afterTextChanged copies text back only from the focused field.
        showPhotoInfo();
        initOptions();
    }

    /**
     * Appends to the picker lists, so a second call would duplicate every entry. onCreate calls it
     * once.
     */
    private void initOptions() {
        for (int i = 0; i < plantclass.length; i++) {
            optionsPlants.add(plantclass[i]);
        }
        List<String> woodLists = new ArrayList<>();//木本
        for (int j = 0; j < woodPeriod.length; j++) {
            woodLists.add(woodPeriod[j]);

        }
        List<String> glassLists = new ArrayList<>();//草本
        for (int j = 0; j < glassPeroid.length; j++) {
            glassLists.add(glassPeroid[j]);
        }
        optionsPeriod.add(woodLists);
        optionsPeriod.add(glassLists);
        edtPheno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //条件选择器
                OptionsPickerView optionsPicker = new OptionsPickerBuilder(EditEditPhotoActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 indexes both optionsPlants and optionsPeriod, and options2
                        // picks the stage within that class's list. For example, options1 = 1 and
                        // options2 = 0 give "草本植物 地下芽出土期". The text is also written to photoInfo
                        // directly, so the value does not depend on which field has focus.
                        String s = optionsPlants.get(options1) + " "
                                + optionsPeriod.get(options1).get(options2);
                        edtPheno.setText(s);
                        photoInfo.setPhenomenon(s);
                    }
                }).setSubmitText("完成").setSubmitColor(Color.BLUE).setCancelColor(Color.BLUE).build();
                // The picker is rebuilt on every click. The two lists go in as linked columns,
                // which matches the indexing in onOptionsSelect.
                optionsPicker.setPicker(optionsPlants, optionsPeriod);
                optionsPicker.show();
            }
        });
    }

    @OnClick({R.id.f_e_cancel, R.id.f_e_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.f_e_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.f_e_confirm:
                // The presenter is asked to save before the result is set. photoInfo already holds
                // every edit because afterTextChanged updates it on each change.
                editPhotoPresenter.saveEditInfo();
                Intent i = new Intent();
                // The caller gets the edited object back under the same "photoinfo" key it used to
                // launch this screen.
                i.putExtra("photoinfo", photoInfo);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }

    private void showPhotoInfo() {
        edtPlace.setText(photoInfo.getPlace());
        // An altitude of -1000 is shown as an empty field instead of a number. For example, -1000
        // gives "" while 52.5 gives "52.5".
        edtAltitude.setText(String.valueOf(photoInfo.getAltitude() == -1000 ? "" : photoInfo.getAltitude()));
        edtNorthLatitude.setText(String.valueOf(photoInfo.getLatitude()));
        edtEastLongitude.setText(String.valueOf(photoInfo.getLongitude()));
        edtTime.setText(photoInfo.getTime());
        edtTemperature.setText(String.valueOf(photoInfo.getTemperature()));
        edtRainfall.setText(photoInfo.getRainfall());
        edtWind.setText(photoInfo.getWind());
        // The user field starts from the current app user's nickname, not from photoInfo.
        // photoInfo's user changes only if this field is edited while it has focus.
        edtUser.setText(MyApplication.getContext().getCurrentUser().getNickname());
        edtPlant.setText(photoInfo.getPlantName());
        edtYear.setText(String.valueOf(photoInfo.getYear()));
        edtPheno.setText(photoInfo.getPhenomenon());
        showPic1(photoInfo.getPhotoPath());
    }

    @Override
    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    /**
     * Decodes twice: first with inJustDecodeBounds to read only the image size, then with a sample
     * size so the bitmap roughly fits the view. For example, a 4000x3000 image in an 800x600 view
     * gives min(5, 5) = 5, which the decoder rounds down to a power of two. Before layout the view
     * measures 0 by 0, and the sample stays 1.
     */
    private void showPic(String imgPath) {
        int reqwidth = fEImage.getWidth();
        int reqHeight = fEImage.getHeight();
        // 根据宽高计算合适的缩放比例
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int originalWidth = options.outWidth;
        int originalheight = options.outHeight;
        int inSampleSize = 1;
        if(reqwidth>0||reqHeight>0){
            inSampleSize = Math.min(originalWidth/reqwidth,originalheight/reqHeight);
        }
        // 将要对图片进行缩放
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        fEImage.setImageBitmap(bitmap);
    }

    private void showPic1(String imgPath) {
        // Displays through the shared loader, passing one resource to show while loading and
        // another to show on failure.
        ImageLoaderWrapper imageLoader = ImageLoaderFactory.getLoader();
        ImageLoaderWrapper.DisplayOption option = new ImageLoaderWrapper.DisplayOption();
        option.loadingResId = R.mipmap.img_default;
        option.loadErrorResId = R.mipmap.img_error;
        imageLoader.displayImage(fEImage, imgPath, option);
    }

    @Override
    public void showSaveSuccess() {
        ToastUtils.showShort(this, "照片保存成功！");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text is credited to whichever field has focus, not to the editable passed in. If nothing
        // has focus, the change is ignored.
        if (getCurrentFocus() == null) {
            return;
        }
        switch (getCurrentFocus().getId()) {
            case R.id.edt_place:
                photoInfo.setPlace(edtPlace.getText().toString());
                break;
            case R.id.edt_altitude:
                try {
                    // The parse runs on every keystroke. Text that does not parse is reported and
                    // cleared. That setText("") re-enters this method with empty text, which this
                    // check skips, so the last valid value stays in photoInfo. A lone minus sign,
                    // the first keystroke of a value below zero, is skipped the same way.
                    if (!edtAltitude.getText().toString().matches("-?")) {
                        photoInfo.setAltitude(Double.parseDouble(edtAltitude.getText().toString()));
                    }
                } catch (NumberFormatException e) {
                    ToastUtils.showLong(this, "海拔输入格式有误，请输入正确的海拔！");
                    edtAltitude.setText("");
                }
                break;
            case R.id.edt_pheno:
                photoInfo.setPhenomenon(edtPheno.getText().toString());
                break;
            case R.id.edt_east_longitude:
                try {
                    // Longitude follows the altitude pattern: empty text or a lone minus sign is
                    // skipped, and unparseable text shows a toast and is cleared.
                    if (!edtEastLongitude.getText().toString().matches("-?")) {
                        photoInfo.setLongitude(Double.parseDouble(edtEastLongitude.getText().toString()));
                    }
                } catch (NumberFormatException e) {
                    ToastUtils.showLong(this, "经度输入格式有误，请输入正确的经度！");
                    edtEastLongitude.setText("");
                }
                break;
            case R.id.edt_north_latitude:
                try {
                    if (!edtNorthLatitude.getText().toString().matches("-?")) {
                        photoInfo.setLatitude(Double.parseDouble(edtNorthLatitude.getText().toString()));
                    }
                } catch (NumberFormatException e) {
                    ToastUtils.showLong(this, "纬度输入格式有误，请输入正确的纬度！");
                    edtNorthLatitude.setText("");
                }
                break;
            case R.id.edt_plant:
                photoInfo.setPlantName(edtPlant.getText().toString());
                break;
            case R.id.edt_rainfall:
                photoInfo.setRainfall(edtRainfall.getText().toString());
                break;
            case R.id.edt_temperature:
                try {
                    // Temperature is parsed as an integer, so a decimal such as "12.5" fails. It
                    // is reported and cleared, and photoInfo keeps the previous value.
                    if (!edtTemperature.getText().toString().matches("-?")) {
                        photoInfo.setTemperature(Integer.parseInt(edtTemperature.getText().toString()));
                    }
                } catch (NumberFormatException e) {
                    ToastUtils.showLong(this, "温度输入格式有误，暂仅支持一个数值，请输入正确的温度！");
                    edtTemperature.setText("");
                }
                break;
            case R.id.edt_time:
                photoInfo.setTime(edtTime.getText().toString());
                break;
            case R.id.edt_user:
                photoInfo.setUser(edtUser.getText().toString());
                break;
            case R.id.edt_wind:
                photoInfo.setWind(edtWind.getText().toString());
                break;
            case R.id.edt_year:
                try {
                    // Year is stored as the raw string, with only empty text skipped. Nothing here
                    // parses it as a number.
                    if (!edtYear.getText().toString().equals("")) {
                        photoInfo.setYear(edtYear.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    ToastUtils.showLong(this, "年份输入格式有误，请输入正确的年份！");
                    edtYear.setText("");
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared database helper instance when this screen is destroyed.
        PlantDbHelper.getInstance().release();
    }

    /**
     * onResume, onPause and dispatchTouchEvent only call through to the superclass and add no
     * behavior of their own.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
