package lannobex.lannobex.Activity.MePage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.Utils;

/**
 * @Description 关于我们
 * @FileName AboutActivity
 * @ClassName AboutActivity
 */
public class AboutActivity extends AppCompatActivity
{
    @BindView(R.id.iv_back)
    ImageView    ivBack;
    @BindView(R.id.tv_title)
    TextView     tvTitle;
    @BindView(R.id.iv_about)
    ImageView    ivAbout;
    @BindView(R.id.tv_version)
    TextView     tvVersion;
    @BindView(R.id.tv_about_content)
    TextView     tvAboutContent;
    @BindView(R.id.tv_about_copyright)
    TextView     tvAboutCopyright;
    @BindView(R.id.tv_about_name)
    TextView     tvAboutName;
    @BindView(R.id.about_name)
    TextView     aboutName;
    private String version;
    private String logo;
    private String copyright;
    private String description;
    private String icpFiling;
    private String company;

    private final String TAG = "URL";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, because binding looks up each view in the inflated layout;
        // every later view access depends on it.
        ButterKnife.bind(this);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("关于我们");
        // Called last so all views are bound before the callback can fill them. The request is
        // asynchronous, so the screen first shows the layout's default text.
        getNetData();
    }

    /**
     * @Method getNetData 获取关于我们数据
     * @Description 获取关于我们数据
     * @Param
     */
    private void getNetData()
    {
        Log.i(TAG, "AboutActivity=关于我们=getNetData: https://api.example/webapp/websiteProfile/info?type=appAboutUs");
        // Token and tokenTime are read from Constants on every call; type selects which site
        // profile the server returns.
        OkHttpUtils.post()
                .url("https://api.example/webapp/websiteProfile/info?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("type", "appAboutUs")
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // A failure is only logged, so the views keep their layout text.
                        Log.e("TAG", "关于我们联网失败==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        // The reply can arrive after the user has left the screen; returning here
                        // avoids starting a Glide load for a destroyed activity and writing to its
                        // views.
                        if (isDestroyed())
                        {
                            return;
                        }
                        Log.e("TAG", "==respons====" + response);
                        try
                        {
                            // getBoolean, getString and getJSONObject throw JSONException when a
                            // key is missing or has the wrong type, so one absent field skips
                            // every later view update in this block.
                            JSONObject object = new JSONObject(response);
                            boolean success = object.getBoolean("success");
                            String message = object.getString("message");
                            if (success)
                            {
                                JSONObject jsonObject = object.getJSONObject("entity");
                                logo = jsonObject.getString("logo");
                                copyright = jsonObject.getString("copyright");
                                description = jsonObject.getString("description");
                                icpFiling = jsonObject.getString("IcpFiling");
                                company = jsonObject.getString("company");
                                // logo holds only a path, so it is appended to the same host the
                                // request uses before Glide loads it into ivAbout.
                                Glide.with(AboutActivity.this).load("https://api.example" + logo).into(ivAbout);
                                aboutName.setText(company);
                                // The three leading spaces indent the first line of the
                                // description.
                                tvAboutContent.setText("   " + description);
                                tvAboutName.setText(copyright);
                                tvAboutCopyright.setText(icpFiling);
                                // Shown as "v " followed by the installed versionName, which is
                                // read locally rather than from the reply.
                                tvVersion.setText("v "+ Utils.getVersionName(AboutActivity.this));
                            }
                            else
                            {
                                Utils.setToast(AboutActivity.this, message);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked()
    {
        finish();
    }
}
