/*
 * Shows one forum post with its replies and lets the viewer reply, praise, collect, share and,
 * with the right role, moderate it. On creation it reads the post id from the launching intent,
 * builds the list header and requests the post; parsePostInfo copies the JSON into postInfo and
 * the activity fields, and handlePostInfo binds them to the header. Reply pages go from
 * loadMoreReplies through parseReplyList into replyList, which handleReplyList shows. The post
 * body is split into image, audio, link and text views by three nested passes. Requests are handed
 * to callback objects built with this activity, so fields such as postInfo, replyList and the
 * paging counters are shared across requests.
 */
package selnotia.lbbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.selnotia.AudioPlayLayout;
import com.selnotia.CSShareLayout;
import com.selnotia.ShakeSensor;
import com.opencom.dgc.MainActivity;
import com.opencom.dgc.MainApplication;
import com.opencom.dgc.UrlApi;
import com.opencom.dgc.activity.MoreInfoWebViewActivity;
import com.opencom.dgc.activity.PersonalMainActivity;
import com.opencom.dgc.adapter.PopupMenuAdapter;
import com.opencom.dgc.entity.ActsInfo;
import com.opencom.dgc.entity.AudioInfo;
import com.opencom.dgc.entity.Constants;
import com.opencom.dgc.entity.HistoryInfo;
import com.opencom.dgc.entity.ItemEntity;
import com.opencom.dgc.entity.MainImgsInfo;
import com.opencom.dgc.entity.api.PostsSimpleInfo;
import com.opencom.dgc.entity.api.SuperLinkCsApi;
import com.opencom.dgc.entity.event.JSEvent;
import com.opencom.dgc.util.DbFactory;
import com.opencom.dgc.util.FileDirs;
import com.opencom.dgc.util.ImageCompressor;
import com.opencom.dgc.util.LevelUtils;
import com.opencom.dgc.util.SkinUtils;
import com.opencom.dgc.util.TextFilter;
import com.opencom.dgc.util.http.AsyncRequest;
import com.opencom.dgc.util.http.RequestClient;
import com.opencom.dgc.util.prefs.UserSettings;
import com.opencom.dgc.util.share.ShareCallback;
import com.opencom.dgc.util.text.TextConverter;
import com.opencom.dgc.widget.PostedWidgetGroup;
import com.opencom.dgc.widget.custom.AwardTipPopup;
import com.opencom.dgc.widget.custom.LoadingDialog;
import com.opencom.dgc.widget.custom.OCTitleLayout;
import com.opencom.dgc.widget.custom.RewardLayout;
import com.opencom.superlink.SuperLinkRL;
import com.tencent.smtt.sdk.WebView;
import com.waychel.tools.activity.PhotosPreviewActivity;
import com.waychel.tools.bitmap.ImageLoader;
import com.waychel.tools.db.HistoryDb;
import com.waychel.tools.entity.ImageItem;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;
import com.waychel.tools.util.LogUtils;
import com.waychel.tools.util.ScreenUtils;
import com.waychel.tools.util.StatusBarTint;

import de.greenrobot.event.EventBus;

import selnotia.dimension.R;
import selnotia.message.ContentImageUtil;
import selnotia.message.MessageFactory;
import selnotia.model.CsMessage;
import selnotia.util.AppLog;
import selnotia.util.CallbackTask;
import selnotia.util.DensityUtils;
import selnotia.util.FlagHtml;
import selnotia.util.TimeFormat;
import selnotia.widget.CommTextView;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PopupDialog;
import selnotia.widget.ReplyInputDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements scroll listening for reply paging and supplies the post as a share message. Shake
 * events only reach shakeNow.
 */
@SuppressWarnings({ "deprecation", "unchecked", "unused" })
public class LbbsPostViewActivity extends LbbsBaseActivity implements AbsListView.OnScrollListener, CSShareLayout.PostInfoProvider, ShakeSensor.OnShakeListener
{
	// Set to the live activity in onCreate and cleared in onDestroy. It stays null when onCreate
	// forwards a link and finishes early.
	static public LbbsPostViewActivity instance;
	public String logTag = "LbbsPostViewActivity-TAG";
	// Camera shots are read back from this folder under external storage, joined with
	// cameraFileName in onActivityResult.
	public static final String cameraDirPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
	// Key of the nested Bundle that onSaveInstanceState writes and restoreFromBundle reads.
	public static String savedBundleKey = "LbbsPostViewActivity.bundlekey";

	//参数
	PostInfo postInfo = new PostInfo();
	// Recomputed in bindPostInfo and OR-ed in initMoreMenu. It grants the edit and delete menu
	// items and management rights over replies and sub-replies.
	boolean isOwner = false;
	int postPm = -1;//是否为版主 >= 0 时表示为版主
	
	// Null until the first reply page is parsed, and null again after resetReplies. parseReplyList
	// appends to it and the adapter displays it.
	public List<ReplyInfo> replyList = null;
	public ReplyListAdapter replyAdapter = null;
	
	OCTitleLayout titleLayout;
	TextView subjectView; //帖子标题
	TextView contentView; //内容
	TextView nameView; //用户昵称
	ImageView logoView = null;  //logo图片
	TextView kindView; //论坛
	TextView distanceView; //帖子距离或地址;
	TextView timeView;//帖子发表时间;
	TextView juseKindView;

	LinearLayout replyNumTipLayout;
	TextView replyNumTipView;
	
	LinearLayout locationLayout;
	
	ImageView avatarView = null;
	
	View headerView = null; //listview头部
	ListView listView = null;
	AudioPlayLayout audioLayout = null;
	View audioArea = null;
	ReplyInputDialog replyDialog = null;
	LoadingStatusLayout loadingStatus = null;
	LoadingDialog loadingDialog;
	View loadingView = null;
	TextView loadingText = null;	

	// Index of the next reply page to request. parseReplyList advances it, or sets -2 once a short
	// page arrives, and -2 makes loadMoreReplies do nothing.
	int pageIndex = 0;
	int pageSize = 10;
	// Number of replies held when the last page request went out. resetReplies sets it back to 0.
	int replyCountAtRequest = 0;
	//对话框显示类型
	//1、显示回复楼主框；
	//3、显示回复评论框；
	int dialogId = 0;
	
	// String resource id of the reply list endpoint, chosen by toggleSortOrder from sortLatest.
	int replyUrlRes = -1;
	
	// True selects newest-first replies. A reply sent locally is then inserted at the top instead
	// of appended.
	boolean sortLatest = true;

	boolean isPullRefresh = false;  
	
	//一些屏幕信息
	DensityUtils screenHelper = null;

	//分享菜单
	OnekeyShare shareMenu = null;
	// Ids of the large images rendered in the body, in order. Small images kept inside text runs
	// are not added.
	List<String> imageIds = new ArrayList<String>();
	// Pairs each rendered image view with its id, so renderContent can attach the preview
	// listeners after all views exist.
	List<ImageSlot> imageSlots=new ArrayList<ImageSlot>();
	
	PopupWindow morePopup = null;
	ImageLoader imageLoader;
	Context activityContext;
	
	ImageView tempImageView;
	TextView djTextView; 
	TextView louzhuKindView;
	private LinearLayout contentContainer;      
	
	private Pattern imagePattern;
	
	//点赞
	ImageView zanImageView;
	TextView zanTextView;
	LinearLayout zanLayout;
	
	private ImageView shareImageView;  //分享
	
	//奖励布局
	private RewardLayout rewardLayout;
	
	PostedWidgetGroup widgetGroup;
	
	String kindId, postKind; //版块ID
	String attachKind;
	String cameraFileName;
	
	public ReplyInfo selectedReply;

	// Chooses the add or delete endpoint from the current praised state. An entry in praiseState
	// for this post wins over postInfo.isPraise from the last fetch, so isPraise true with no
	// local entry sends a delete. The request carries the author uid and the viewer's stored
	// address and coordinates, and PraiseCallback receives the result.
	final void sendPraise(){
		String uid = UserSettings.getInstance().getUid();
		String addr = UserSettings.getInstance().getAddress();
		String lng = UserSettings.getInstance().getLng();
		String lat = UserSettings.getInstance().getLat();
		
		Boolean localPraiseState =  praiseState.get(postInfo.postId);
		Log.e("--赞-flag", localPraiseState + "   " + postInfo.isPraise);
		String url;
		if(localPraiseState!=null){
			Log.e("--赞_1--","--赞_1--");
			url =  localPraiseState.booleanValue() ? UrlApi.getUrl(this, R.string.bbs_praise_del) :  UrlApi.getUrl(this, R.string.bbs_praise_add);  
		}else{
			Log.e("--赞_2--","--赞_2--");
			url =  postInfo.isPraise ? UrlApi.getUrl(this, R.string.bbs_praise_del) :  UrlApi.getUrl(this, R.string.bbs_praise_add);
		}
		
		RequestClient ioRequest = new RequestClient();
		
		RequestParams p = new RequestParams();
		p.add(
				"support_id", this.postInfo.postId,
				"be_praised_uid", this.postInfo.uid,
				"praise_uid", uid,
				"praise_kind", Integer.valueOf(1),
				"addr", addr,
				"gps_lng", lng,
				"gps_lat", lat);
		
		ioRequest.send(HttpRequest.HttpMethod.POST, url, p, new PraiseCallback(this));
	}
	
	// Sends a collect request only when collectState says the post is not collected yet.
	// collectState must hold an entry for this post, which initMoreMenu puts only for a signed-in
	// user; without it, unboxing the missing value throws.
	final void addAct(){
		if(!collectState.get(postInfo.postId).booleanValue()){
			String url = UrlApi.getUrl(this, R.string.bbs_act_add);
			
			RequestClient ioRequest = new RequestClient();
			
			RequestParams p = new RequestParams();
			p.add(
					"post_id", postInfo.postId,
					"uid", UserSettings.getInstance().getUid(),
					"owner_uid", postInfo.uid,
					"op", "0",
					"act_kind", Integer.valueOf(1));
			
			ioRequest.send(HttpRequest.HttpMethod.POST, url, p, new AddCollectCallback(this));
		}
	}
	
	// Removes the collect mark without checking collectState first; DeleteCollectCallback receives
	// the result.
	final void deleteAct(){
		String url = UrlApi.getUrl(this, R.string.bbs_act_del);
		
		RequestClient ioRequest = new RequestClient();
		
		RequestParams p = new RequestParams();
		p.add(
				"post_id", postInfo.postId,
				"uid", UserSettings.getInstance().getUid(),
				"op", "0",
				"act_kind", Integer.valueOf(1));
		
		ioRequest.send(HttpRequest.HttpMethod.POST, url, p, new DeleteCollectCallback(this));
	}
	
	// Asks the server for the viewer's actions on this post. It sends postInfo.postId, so it must
	// run after parseIntentPostId.
	private void loadUserActs() {
		String url = UrlApi.getUrl(this, R.string.get_user_acts_url);
		RequestClient ioRequest = new RequestClient();
		RequestParams p = new RequestParams();
		p.add(
				"post_id", postInfo.postId,
				"uid", UserSettings.getInstance().getUid(),
				"act_kind", Integer.valueOf(1));
		ioRequest.send(HttpRequest.HttpMethod.POST, url, p, new UserActsCallback(this));
	}
	
	boolean isFirstLoad = true;
	boolean isReplyIdle = true;
	// 0 when the post can be pinned and 1 when it is pinned, taken from top_flag. It chooses the
	// pin label in the more menu.
	int topFlag = 0;
	// False once the digest bit is set. It chooses between the set and cancel digest labels.
	boolean canSetDigest = true;
	// Taken from tj_post; it switches the recommend menu label to its cancel form.
	boolean isRecommended = false;
	// Praise state known locally, keyed by post id. When present, it overrides postInfo.isPraise
	// in sendPraise.
	Map<String, Boolean> praiseState = new HashMap<String, Boolean>();
	// Collect state keyed by post id. initMoreMenu seeds it from postInfo.isCollect, and addAct
	// reads it.
	Map<String, Boolean> collectState = new HashMap<String, Boolean>();
	
	// Before any layout is set, a link whose scheme equals the app id string is handed to
	// MainActivity. The path with its slashes removed becomes post_id, so a path of /123 gives
	// 123, and this activity finishes at once. Any exception there, such as a link without a
	// scheme, is logged and normal setup continues.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MainApplication.pageState = 0;
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// The translucent status bar is requested only from API 19 on; the tint set below then
		// colours the area behind it.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		//通过链接打开时转交给主界面
		try {
			Uri data = getIntent().getData();
			if (data != null && data.getScheme().equals(getString(R.string.ant_app_en_id))) {
				String postId = data.getPath().replace("/", "");
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("START_POSTS_DETAILS_ACTIVITY", true);
				intent.putExtra("post_id", postId);
				startActivity(intent);
				finish();
				return;
			}
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
		}
		setContentView(R.layout.oc_dgc_post_view);
		StatusBarTint tint = new StatusBarTint(this);
		tint.setStatusBarTintEnabled(true);
		tint.setNavigationBarTintEnabled(true);
		try {
			tint.setTintColor(SkinUtils.getColor("oc_theme_color"));
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
		}
		// Registers for JSEvent through onEventMainThread; onDestroy unregisters.
		EventBus.getDefault().register(this);
		loadingDialog = new LoadingDialog(this);
		activityContext = this;
		instance = this;
		historyDb = DbFactory.getHistoryDb(this, UserSettings.getInstance().getUid());
		imageLoader = new ImageLoader(this);
		widgetGroup = (PostedWidgetGroup) findViewById(R.id.widget_group);
		// postKind is still null at this point; bindPostInfo assigns it only after the post loads.
		widgetGroup.init(UserSettings.getInstance().getUid(), postKind, null);
		widgetGroup.sendBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.reply_btn));
		widgetGroup.sendBtn.setText(getString(R.string.oc_posts_details_replay_btn));
		widgetGroup.sendBtn.setTextColor(getResources().getColor(R.color.reply_send_btn_text));
		widgetGroup.inputEdit.setHint(getString(R.string.oc_posts_details_replay_hint));
		widgetGroup.inputEdit.setOnTouchListener(new ReplyInputTouchListener(this));
		widgetGroup.sendBtn.setOnClickListener(new SendReplyClickListener(this));
		widgetGroup.imageBtn.setOnClickListener(new ImagePickClickListener(this));
		widgetGroup.audioBtn.setOnClickListener(new AudioRecordClickListener(this));
		findViewById(R.id.posted_rl).setOnClickListener(new PostedAreaClickListener(this));
		// The title bar comes first because initListView passes listView to its double-click
		// listener, so titleLayout must exist before initFromIntentState runs.
		initTitleBar();
		initFromIntentState(savedInstanceState);
		// The menu labels reflect field values at the time this runs, which here is before the
		// post has loaded.
		initMoreMenu();
	}
	
	// Adds the shared right-hand title layout with its section button hidden. Taps on the right
	// area go to TitleMoreClickListener, and the left button goes to TitleBackClickListener.
	public void initTitleBar() {
		titleLayout = (OCTitleLayout) this.findViewById(R.id.custom_title_layout);
		titleLayout.initViews();
		titleLayout.setTitleText(getString(R.string.oc_posts_details_title));
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View rightView = inflater.inflate(R.layout.custom_title_right_layout, null);
		rightView.findViewById(R.id.section_post).setVisibility(View.GONE);
		
		titleLayout.getLeftBtn().setOnClickListener(new TitleBackClickListener(this));	
		
		titleLayout.getRightExpandLL().addView(rightView);
		titleLayout.getRightExpandLL().setOnClickListener(new TitleMoreClickListener(this));//设置点击监听器   
	}
	
	/**
	 * 初始化右上角菜单
	 */
	public void initMoreMenu() {
		// menuLabels needs at least 12 entries. Index 3 and indexes 7 to 11 are overwritten with
		// state-dependent labels, and MoreMenuItemClickListener receives this same array.
		String[] menuLabels = activityContext.getResources().getStringArray(R.array.oc_posts_details_more);

		View menuView = LayoutInflater.from(activityContext).inflate(R.layout.pop_list_view_layout, null);
		ListView menuList = (ListView) menuView.findViewById(R.id.pop_list_view);
		List<ItemEntity> menuItems = new ArrayList<ItemEntity>();
		
		// Role -1 gets no management items. Roles 0 and -2 get a pin pair or a recommend pair,
		// depending on whether the inner version string contains qin. Roles 1 and 2 get the flag
		// items only for a kind listed in their managed kind ids; any other role except -1 always
		// gets them.
		int role = UserSettings.getInstance().getRole();
		if(role != -1){
			if (role == 0 || role == -2) {
				if (!Constants.XQ_INNER_VER.contains("qin")){
					ItemEntity topSortItem = new ItemEntity();
					if(topFlag != 0) {
						menuLabels[7] = getString(R.string.oc_posts_details_more_cancel_hot);
					}
					topSortItem.setItemName(menuLabels[7]);
					topSortItem.setDrawableId(R.drawable.post_details_hot_top_ico);
					menuItems.add(topSortItem);
				} else{
					ItemEntity topSortItem = new ItemEntity();
					//设置推荐
					menuLabels[9] = isRecommended ? getString(R.string.oc_cancel_recommend): menuLabels[9];
					topSortItem.setItemName(menuLabels[9]);
					topSortItem.setDrawableId(R.drawable.post_details_pd_recommend_ico);
					menuItems.add(topSortItem);
					
					ItemEntity ymt = new ItemEntity();
					menuLabels[7] = topFlag == 0 ? getString(R.string.oc_posts_details_to_top_recommend) : getString(R.string.oc_posts_details_to_top_recommend_cancel);
					ymt.setItemName(menuLabels[7]);
					ymt.setDrawableId(R.drawable.post_details_pd_recommend_ico);
					menuItems.add(ymt);
				}
			}
			//角色1、2只能管理自己负责的版块
			if ((role != 2 && role != 1) || (postInfo.kindId != null && UserSettings.getInstance().getManagedKindIds().contains(postInfo.kindId))) {
				ItemEntity canSetEssential = new ItemEntity();
				// TextConverter converts the digest label in both branches; the other labels are
				// used as read.
				menuLabels[8] = canSetDigest ? TextConverter.convert(menuLabels[8]) : TextConverter.convert(getString(R.string.oc_posts_details_more_cancel_pd));
				canSetEssential.setItemName(menuLabels[8]);
				canSetEssential.setDrawableId(R.drawable.post_details_hot_top_ico);
				menuItems.add(canSetEssential);

				ItemEntity betterFlagItem = new ItemEntity();
				// flag is a bit set. Value 1 backs canSetDigest, 2 the better flag and 4 the hot
				// flag, so with flag 6 both cancel labels show here.
				menuLabels[10] = (postInfo.flag & 2) > 0 ? getString(R.string.oc_posts_details_to_better_flag_cancel) : getString(R.string.oc_posts_details_to_better_flag);
				betterFlagItem.setItemName(menuLabels[10]);
				betterFlagItem.setDrawableId(R.drawable.post_details_pd_good_ico);
				menuItems.add(betterFlagItem);

				ItemEntity hotFlagItem = new ItemEntity();
				menuLabels[11] = (postInfo.flag & 4) > 0 ? getString(R.string.oc_posts_details_to_hot_flag_cancel) : getString(R.string.oc_posts_details_to_hot_flag);
				hotFlagItem.setItemName(menuLabels[11]);
				hotFlagItem.setDrawableId(R.drawable.post_details_pd_hot_ico);
				menuItems.add(hotFlagItem);
			}
			// When admin entries are present, the popup list is widened to half the screen width;
			// otherwise it wraps its content.
			if (menuItems.size() != 0){
				menuList.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this)/2, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		// Ownership only grows here: an isOwner that is already true stays true even if the uid no
		// longer matches.
		if (postInfo != null && postInfo.uid != null) {
			isOwner = isOwner || postInfo.uid.equals(UserSettings.getInstance().getUid());
		}
		// Edit and delete appear for the owner, for a moderator of the kind (postPm >= 0) and for
		// roles 0 and -2.
		if (isOwner || postPm >= 0 || role == 0 || role == -2) {
			ItemEntity editItem = new ItemEntity();
			editItem.setItemName(menuLabels[0]);
			editItem.setDrawableId(R.drawable.post_details_bj);
			menuItems.add(editItem);

			ItemEntity deleteItem = new ItemEntity();
			deleteItem.setItemName(menuLabels[1]);
			deleteItem.setDrawableId(R.drawable.post_details_del);
			menuItems.add(deleteItem);
		}

		ItemEntity reportItem = new ItemEntity();
		reportItem.setItemName(menuLabels[2]);
		reportItem.setDrawableId(R.drawable.post_details_re);
		menuItems.add(reportItem);
		
		// Collect appears only for a signed-in user. This is also the only place where
		// collectState gets its entry, seeded from isCollect, which addAct depends on.
		if (UserSettings.getInstance().getUserName() != null && UserSettings.getInstance().getUserName().length() > 0) {
			collectState.put(postInfo.postId, postInfo.isCollect);
			if (collectState.get(postInfo.postId) != null && collectState.get(postInfo.postId)) {
				menuLabels[3] = getString(R.string.oc_posts_details_is_collect);
			}else{
				menuLabels[3] = getString(R.string.oc_posts_details_more_collect);
			}
			ItemEntity collectItem = new ItemEntity();
			collectItem.setItemName(menuLabels[3]);
			collectItem.setDrawableId(R.drawable.post_details_sc);        	
			menuItems.add(collectItem);
		}

		ItemEntity complainItem = new ItemEntity();
		complainItem.setItemName(menuLabels[4]);
		complainItem.setDrawableId(R.drawable.post_details_zjfk);
		menuItems.add(complainItem);

		ItemEntity shareItem = new ItemEntity();
		shareItem.setItemName(menuLabels[5]);
		shareItem.setDrawableId(R.drawable.post_details_fx);
		menuItems.add(shareItem);

		ItemEntity orderItem = new ItemEntity();
		orderItem.setDrawableId(R.drawable.post_details_px);
		orderItem.setItemName(menuLabels[6]);
		menuItems.add(orderItem);
		
		menuList.setAdapter(new PopupMenuAdapter(this, menuItems));     
		menuList.setOnItemClickListener(new MoreMenuItemClickListener(this, menuLabels));

		//实例化PopupWindow
		morePopup = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		morePopup.setOutsideTouchable(true);
		morePopup.setFocusable(true);
		morePopup.getContentView().setOnTouchListener(new MoreMenuTouchListener(this));
	}
	
	// Adds or removes a flag value by arithmetic rather than bit operations, so callers must only
	// add a clear bit and only remove a set one. Flag 6 plus value 1 gives 7, while adding 2 to 6
	// would give 8. Value 1 also updates canSetDigest, and values other than 1, 2 and 4 leave flag
	// unchanged. The subject is re-rendered with the flag markup, and RESULT_OK is set for the
	// launching activity.
	public void applyFlagChange(boolean addFlag, int flag) {
		if (postInfo != null) {
			if (flag == 1) {
				canSetDigest = !addFlag;
				postInfo.flag = addFlag ? postInfo.flag + 1 : postInfo.flag - 1;
			} else if (flag == 2) {
				postInfo.flag = addFlag ? postInfo.flag + 2 : postInfo.flag - 2;
			} else if (flag == 4) {
				postInfo.flag = addFlag ? postInfo.flag + 4 : postInfo.flag - 4;
			}
			
			if (subjectView != null) {
				subjectView.setText(Html.fromHtml(FlagHtml.getFlagHtml(postInfo.flag) + nullToEmpty(postInfo.subject)));
				subjectView.setVisibility(subjectView.getText().toString().equals("") ? View.GONE : View.VISIBLE);
			}
			this.setResult(Activity.RESULT_OK);
		}
	}
	
	// savedInstanceState is not read here; restoreFromBundle handles it. parseIntentPostId must
	// run before the requests that send postInfo.postId. initListView must run before
	// initHeaderView, which adds the header and footer to listView. loadPostDetails sends nothing
	// unless initListView has already found loadingView.
	void initFromIntentState(Bundle savedInstanceState) {
		// Every call flips sortLatest. The first load therefore uses post_replys_url, and so does
		// each onNewIntent, which sets it back first.
		toggleSortOrder();
		parseIntentPostId();
		loadUserActs();
		screenHelper = new DensityUtils(this);
		initListView();

		initHeaderView();
		loadPostDetails();
	}
	
	void initListView(){
		listView = (ListView)this.findViewById(R.id.list);
		listView.setOnScrollListener(this);
		titleLayout.setDoubleClickListener(listView);
		loadingView = this.findViewById(R.id.loading);
		loadingText = (TextView)this.findViewById(R.id.loadText);
	}
	
	void initHeaderView(){
		headerView = getLayoutInflater().inflate(R.layout.dgc_post_top_view, null);
		
		initAudioViews();
		bindHeaderViews();
		headerView.findViewById(R.id.post_top).setOnClickListener(new PostTopClickListener(this));
		rewardLayout = (RewardLayout)headerView.findViewById(R.id.points_reward_rl);
		shareImageView = (ImageView)headerView.findViewById(R.id.posts_details_share_iv);
		
		//分享
		shareImageView.setOnClickListener(new ShareClickListener(this));
		//分享到朋友圈;
		headerView.findViewById(R.id.posts_details_wechat_ll).setOnClickListener(new WechatMomentsShareListener(this));
		//分享到朋友;
		headerView.findViewById(R.id.posts_details_share_friend_ll).setOnClickListener(new WechatFriendShareListener(this));
		//点赞layout
		zanImageView = (ImageView)headerView.findViewById(R.id.posts_details_zan_iv);
		zanLayout = (LinearLayout)headerView.findViewById(R.id.posts_details_zan_ll);
		//点赞
		zanLayout.setOnClickListener(new PraiseClickListener(this));
		// The header is attached before any adapter is set, as older platform versions require for
		// addHeaderView. The adapter arrives later in handleReplyList or setEmptyAdapter.
		listView.addHeaderView(headerView);
	}
	
	// Gives the list an empty adapter so the header and footer still show when there are no
	// replies. It does nothing once replies exist, and any exception is ignored.
	void setEmptyAdapter(){
		try {
			if(replyList==null || replyList.size()==0){
				listView.setAdapter(new ReplyListAdapter(this,new ArrayList<ReplyInfo>(),uiHandler));	
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
	// Shake events only write a log line.
	@Override
	public void shakeNow() {
		AppLog.log(logTag,"into shakeNow!");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		restoreFromBundle(savedState);
	}

	// Restores the reply draft written by onSaveInstanceState. For a sub-reply (dialogId 3), the
	// target is looked up by id in replyList. If replies are not loaded yet or the id is absent, a
	// new ReplyInfo holding only the id is used, unless replyTarget is already set.
	void restoreFromBundle(Bundle savedState) {
		AppLog.log(logTag,"into restoreFromBundle");
		if(savedState!=null){
			Bundle b = savedState.getBundle(savedBundleKey);
			if(b!=null){
				dialogId = b.getInt("show_dialog_id");
				replyText = b.getString("content");
			
				replyAudioId = b.getString("audioId");
				replyAudioLen = b.getLong("audioLen");
				
				if(dialogId==3){
					String replyId = b.getString("reply_id");
					if(replyId!=null)
					{
						if(replyList!=null)
							for(int i=0; i< replyList.size(); i++){
								String id = replyList.get(i).replyId;
								// Each loaded reply must have a non-null id; it comes from
								// reply_id in parseReplyList.
								if(id.equals(replyId))
								{
									replyTarget = replyList.get(i);
									AppLog.log(logTag,"from savedInstanceState-replyId:"+id);
									break;
								}
							}	
						if(replyTarget==null){
							replyTarget=new ReplyInfo();
							replyTarget.replyId=replyId;
						}
					}
				}
			}
		}
		AppLog.log(logTag,"replyContent:" +replyText+" rAudioId:"+replyAudioId+ " rAudioLen:"+replyAudioLen);
	}
	
	@Override
	protected  void onNewIntent(Intent intent) {
		//将新的intent赋值给原来的intent，避免因为旧Intent无法获得调用方初始化的值。 
		super.onNewIntent(intent);
		setIntent(intent);
		// The post shown so far leaves with its header, footer, replies and paging; the order goes
		// back to that of a first load.
		listView.setAdapter(null);
		// The header and footer are removed so initHeaderView can add fresh ones; the adapter was
		// cleared just before so that a new header can go in ahead of any adapter.
		listView.removeHeaderView(headerView);
		listView.removeFooterView(loadingStatus);
		resetReplies();
		sortLatest = true;
		initFromIntentState(null);
	}
	
	// The page extra names where the viewer came from, and so which extra holds the post id; some
	// sources also supply kind id, kind name or author uid. posted_page also carries exp and point
	// for the award popup in bindPostInfo. A missing or unknown page falls back to the post_id
	// extra, as inbox_me does. A source whose serialized extra is missing throws on the getter
	// call.
	void parseIntentPostId(){
		Intent intent=getIntent();
		String from_location=intent.getStringExtra("page");
		if(from_location!=null && from_location.equals("audio_page")){
			AudioInfo audioInfo=(AudioInfo)intent.getSerializableExtra("audioInfo");
			postInfo.postId=audioInfo.getPost_id();
			postInfo.uid=audioInfo.getUid();
		}else if(from_location!=null && from_location.equals("hotInfo_page")){
			PostsSimpleInfo hoInfo=(PostsSimpleInfo)intent.getSerializableExtra("hotInfo");
			postInfo.postId=hoInfo.getPost_id();
			postInfo.kindId=hoInfo.getKind_id();
			postInfo.kind=hoInfo.getBbs_kind();
		}else if(from_location!=null && from_location.equals("simpleInfo_page")){
			PostsSimpleInfo hoInfo=(PostsSimpleInfo)intent.getSerializableExtra("simpleInfo");
			postInfo.postId=hoInfo.getPost_id();
			postInfo.kindId = getIntent().getStringExtra("kind_id");
		}else if(from_location!=null && from_location.equals("imagesInfo_page")){
			MainImgsInfo mainInfo=(MainImgsInfo)intent.getSerializableExtra("mainImgsInfo");
			postInfo.postId=mainInfo.getPost_id();
		}else if(from_location!=null && from_location.equals("posted_page")){
			postInfo.postId = intent.getStringExtra("post_id");
			postInfo.kindId = intent.getStringExtra("kind_id");
			postInfo.uid = intent.getStringExtra("uid");
			this.awardExp = intent.getIntExtra("exp", 0);
			this.awardPoint = intent.getIntExtra("point", 0);
		}else if(from_location!=null && from_location.equals("acts_page")){
			ActsInfo actInfo = (ActsInfo)intent.getSerializableExtra("acts_info");
			postInfo.postId = actInfo.getPost_id();
			postInfo.kindId = actInfo.getKind_id();
			postInfo.uid = actInfo.getOwner_uid();
		}else if(from_location != null && from_location.equals("inbox_me")){
			postInfo.postId=intent.getStringExtra("post_id");
		}else{
			postInfo.postId= intent.getStringExtra("post_id");
		}
	}
	
	/***************分享*******************/
	
	@Override
	public CsMessage getPostInfo() {
		// The message uses only id and subject; before the post loads, subject is still null.
		LogUtils.debug("info.subject:" + postInfo.subject);
		return MessageFactory.createPostMessage(this.postInfo.postId, this.postInfo.subject);
	}

	String nullToEmpty(String s){
		if(s==null) return "";
		else return s;
	}
	
	/**
	 * 分享当前帖子
	 */
	void shareCurrentPost(){
		// No platform is passed, so showShare leaves the platform choice open and shows the menu
		// at once.
		fetchShareInfo(null, false, true);
	}
	
	// Reports the share to the server with a 15-second timeout before anything is shown.
	// ShareUrlCallback is built with the platform name and both flags.
	void fetchShareInfo(String shareWayName, boolean customize, boolean showNow){
		//执行分享前先通知后台,以便后台追踪分享统计次数
		String url=UrlApi.getUrl(this, R.string.share_post_url);
		AsyncRequest shareRequest=new AsyncRequest(
				new ShareUrlCallback(this, shareWayName, customize, showNow));
		shareRequest.setTimeout(15000);
		shareRequest.request(url,false,
				"app_kind", getString(R.string.ibg_kind),
				"post_id", postInfo.postId);
	}
	
	// Fills the OnekeyShare only when shareMenu is null. A non-null shareMenu is shown as it is,
	// with none of its fields updated. resposeUrl serves as the title link, the page link and the
	// site link.
	public void showShare(String shareWayName, boolean customize, boolean showNow, String resposeUrl){
		ShareSDK.initSDK(this, getResources().getString(R.string.shard_sdk_key));
		//通过OneKeyShare进入分享界面
		OnekeyShare oks;
		if(shareMenu!=null)
			oks = shareMenu;
		else
			oks = new OnekeyShare();

		if(shareMenu==null){
			oks.setTitle(""+postInfo.subject);
			//titleUrl是标题的网络链接,QQ和QQ空间等使用
			oks.setTitleUrl(resposeUrl);
			
			//text是分享文本,所有平台都需要这个字段
			String shareInfo = "";
			// Image tags are replaced by spaces before trimming, so a post made only of images
			// gives empty text.
			if(postInfo!=null&&!TextUtils.isEmpty(postInfo.content)){
				shareInfo = postInfo.content.replaceAll("\\[img:[0-9]{1,15}\\]", " ").trim();
			}
			
			// Text under 2 characters gets the shared-from line appended. Text longer than 139
			// minus the link length is then cut and the link appended, keeping the total at 140.
			// With a 40-character link and 150 characters of text, the text becomes 99 characters
			// plus a space plus the link. Shorter text is sent without the link appended.
			if(shareInfo.length()<2)
				shareInfo += String.format(getString(R.string.oc_posts_details_share_from), getString(R.string.app_name));

			//截取长度
			if(shareInfo!=null && shareInfo.length()>139-resposeUrl.length())
				shareInfo= shareInfo.substring(0, 139-resposeUrl.length())+" "+resposeUrl;
			
			oks.setText(shareInfo);
			// The share image comes from contentView, falling back to the app logo id, at 100 by
			// 100. When any content image was rendered, the first one replaces it at 500 by 500
			// with an encoded URL.
			String logoId = ContentImageUtil.findImageId(contentView);
			if(logoId == null){
				logoId = getString(R.string.app_logo_id);
			}
			if(logoId!=null)  //无图使用app-logo
				oks.setImageUrl(UrlApi.getUrl(activityContext, R.string.comm_cut_img_url, logoId, 100,100));
			
			if(imageIds.size()>0)
				oks.setImageUrl(UrlApi.getEncodedUrl(activityContext, R.string.comm_cut_img_url, imageIds.get(0), 500,500));
			
			oks.setUrl(resposeUrl);
			oks.setComment(shareInfo);
			
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl(resposeUrl);
			// venueName是分享此内容的网站名称,仅在QQ空间使用
			oks.setVenueName(getString(R.string.app_name));
			oks.setVenueDescription(getString(R.string.app_desc));
			// latitude是纬度数据,仅在新浪微博、腾讯微博和Foursquare使用
			try{
				oks.setLatitude(Float.parseFloat(UserSettings.getInstance().getLat()));
				// longitude是经度数据,仅在新浪微博、腾讯微博和Foursquare使用
				oks.setLongitude(Float.parseFloat(UserSettings.getInstance().getLng()));
			}catch(Exception e){}
			
			//分享弹框消失的时候同时执行响应分享接口
			oks.setCallback(new ShareCallback(this));
			//操作后直接关闭
			oks.setSilent(true);
			if (shareWayName != null) {
				oks.setPlatform(shareWayName);
			}
			oks.setShareContentCustomizeCallback(new ShareContentCustomizer(this));
			
			// Adds an extra logo entry handled by MorePlatformClickListener with the same link.
			Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.share_more);
			String label = getString(R.string.oc_me_more_platform);  //"更多平台";    
			oks.setCustomerLogo(enableLogo, enableLogo, label, new MorePlatformClickListener(this, resposeUrl));
		}

		// 启动分享GUI
		if(showNow)
			oks.show(this);
	}
	
	// Looks up the header views and wires their click targets. It also creates the loading footer
	// and adds it to listView, so it must run after initListView.
	void bindHeaderViews(){
		contentContainer=(LinearLayout)this.headerView.findViewById(R.id.dynamic_view);
		subjectView = (TextView)this.headerView.findViewById(R.id.subject);
		contentView = (TextView)this.headerView.findViewById(R.id.content);
		((CommTextView)contentView).setImgGoodShow(true);
		djTextView = (TextView)this.headerView.findViewById(R.id.dj_text);
		louzhuKindView = (TextView)this.headerView.findViewById(R.id.post_louzhu_kind);
		juseKindView = (TextView)this.headerView.findViewById(R.id.post_juese_kind);
		nameView = (TextView)this.headerView.findViewById(R.id.name);
		logoView = (ImageView)this.headerView.findViewById(R.id.logo);
		kindView = (TextView)this.headerView.findViewById(R.id.kind);
		
		TextPaint kindPaint = kindView.getPaint();
		if(kindPaint!=null) kindPaint.setFakeBoldText(true);
		
		timeView = (TextView)this.headerView.findViewById(R.id.time);
		distanceView = (TextView)this.headerView.findViewById(R.id.distance);
		this.headerView.findViewById(R.id.loc).setBackgroundDrawable(SkinUtils.getDrawable("oc_location_ico"));
		
		this.replyNumTipLayout = (LinearLayout)this.headerView.findViewById(R.id.reply_num_tip_ll);
		this.replyNumTipView = (TextView)this.headerView.findViewById(R.id.reply_num_tip);
		replyNumTipLayout.setVisibility(View.GONE);
		
		avatarView = (ImageView)headerView.findViewById(R.id.touxiang);
		loadingStatus = new LoadingStatusLayout(this);
		listView.addFooterView(loadingStatus);
		
		loadingStatus.setOnClickListener(new LoadMoreClickListener(this));
		
		locationLayout = (LinearLayout)headerView.findViewById(R.id.posts_loc);
		
		locationLayout.setOnClickListener(new LocationClickListener(this));
		// The avatar and the name share one listener.
		AuthorClickListener clickListener = new AuthorClickListener(this);
		avatarView.setOnClickListener(clickListener);
		nameView.setOnClickListener(clickListener);
	}
	
	// Each call flips the order and picks the matching endpoint: true gives the latest-replies
	// URL, false the plain list. Replies already loaded are not cleared here.
	void toggleSortOrder(){
		sortLatest = !sortLatest;
		replyUrlRes = sortLatest ? R.string.post_last_replys_url : R.string.post_replys_url;
	}
	
	void fetchPostInfo(){
		new CallbackTask(null, new PostInfoTaskCallback(this)).execute(new String[0]);
	}
	
	void fetchReplyList(){
		new CallbackTask(null, new ReplyListTaskCallback(this)).execute(new String[0]);
	}
	
	// Sends the target top_flag value with op zd. TopFlagCallback is built with the same value.
	void setTopFlag(String postId, int topFlag){
		RequestClient ioRequest = new RequestClient();
		RequestParams p = new RequestParams();
		p.add("uid", UserSettings.getInstance().getUid(), "post_id", postId, "type", Integer.valueOf(0), "op", "zd", "top_flag", Integer.valueOf(topFlag));
		String url = UrlApi.getUrl(activityContext, R.string.post_top_sort_url);
		ioRequest.send(HttpRequest.HttpMethod.POST, url, p, new TopFlagCallback(this, topFlag));
	}
	
	// isRecommend is the current state. True cancels through hot_id, which takes the post id;
	// false recommends with the subject and top_flag 0.
	void setRecommend(String postId, String subject, boolean isRecommend){
		RequestClient ioRequest = new RequestClient();
		RequestParams p = new RequestParams();
		String url;
		if (isRecommend) {
			url = UrlApi.getUrl(activityContext, R.string.set_cancel_recommend_posts_url);
			p.add("uid", UserSettings.getInstance().getUid(), "hot_id", postId);
		} else {
			url = UrlApi.getUrl(activityContext, R.string.set_to_recommend_posts_url);
			p.add("uid", UserSettings.getInstance().getUid(), "post_id", postId, "type", Integer.valueOf(0), "subject", subject, "top_flag", Integer.valueOf(0));
		}
		ioRequest.send(HttpRequest.HttpMethod.POST, url, p, new RecommendCallback(this, isRecommend));
	}
	
	// Creates the dialog once and reuses it; it cannot be cancelled with Back and has no key
	// listener. Each call runs setup again with the kind and draft, turning a null text into an
	// empty one, and then shows the dialog.
	ReplyInputDialog showReplyDialog(String replyKind, String replyAudioId, long replyAudioLen, String replyText){
		if(replyDialog==null){
			replyDialog=new ReplyInputDialog(this,R.style.CustomProgressDialog);
			replyDialog.setOnKeyListener(null);
			replyDialog.setCancelable(false);
		}
		String replyContent=replyText==null?"":replyText;
		replyDialog.setup(replyKind, replyAudioId, replyAudioLen, replyContent);
		replyDialog.show();
		
		return replyDialog;
	}

	// Saves the dialog kind and the reply draft from the dialog's input panel, or empty values
	// when no dialog was created, under savedBundleKey. For a sub-reply (dialogId 3), the target's
	// reply id is added so restoreFromBundle can find it again.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		AppLog.log(logTag, "into onSaveInstanceState");
		Bundle b = new Bundle();

		b.putInt("show_dialog_id", dialogId);

		String content = replyDialog == null ? "" : replyDialog.getInputPanel().getText();
		String rAudioId = replyDialog == null ? "" : replyDialog.getInputPanel().getAudioId();
		long rAudioLen = replyDialog == null ? 0 : replyDialog.getInputPanel().getAudioLen();

		b.putString("content", content);
		b.putString("audioId", rAudioId);
		b.putLong("audioLen", rAudioLen);
		
		AppLog.log(logTag, "content:"+content+"\t audioId:"+rAudioId+"\t audioLen:"+audioLen);

		if (dialogId == 3) {
			if (replyTarget != null)
				b.putString("reply_id", replyTarget.replyId);
		}

		outState.putBundle(savedBundleKey, b);

		super.onSaveInstanceState(outState);
	}
	
	// Fills the header from postInfo and renders the body into contentContainer using the image
	// sizes in imgWh. createTime is in seconds and is multiplied by 1000 for TimeFormat.
	void bindPostInfo(JSONObject imgWh){
		AppLog.log(logTag,"into bindPostInfo");
		isOwner = postInfo.uid != null && postInfo.uid.equals(currentUid);
		
		subjectView.setText(Html.fromHtml(FlagHtml.getFlagHtml(postInfo.flag) + nullToEmpty(postInfo.subject)));
		subjectView.setVisibility(subjectView.getText().toString().equals("") ? View.GONE : View.VISIBLE);
		
		renderContent(postInfo.content, imgWh);
		
		LogUtils.debug("---:>"+postInfo.content);
		
		zanTextView = (TextView)this.headerView.findViewById(R.id.posts_details_zan_tv);  
		// praiseNum and addr are normalised to non-null values so the later setText and equals
		// calls work.
		postInfo.praiseNum = postInfo.praiseNum == null ? "0" : postInfo.praiseNum;
		zanTextView.setText(postInfo.praiseNum);
		
		LogUtils.debug("info.replyNum+info.sub_reply_num="+(postInfo.replyNum+postInfo.subReplyNum));
		LogUtils.debug("info.replyNum:info.sub_reply_num="+postInfo.replyNum+":"+postInfo.subReplyNum);
		
		if(Constants.XQ_INNER_VER.contains("qin")) {
			djTextView.setVisibility(View.VISIBLE);
			LevelUtils.showUserLevel(djTextView, postInfo.userLevel);
			LevelUtils.showRoleLevel(juseKindView, postInfo.postPm, true);
		}
		
		nameView.setText(nullToEmpty(postInfo.userName));
		
		timeView.setText("    " +TimeFormat.format(postInfo.createTime * 1000L) );
		postInfo.addr = postInfo.addr == null ? "" : postInfo.addr;
		distanceView.setText(postInfo.addr);
		
		// A read count of "0" hides the tip. readNum must be non-null here.
		if(postInfo.readNum.equals("0")){
			replyNumTipLayout.setVisibility(View.GONE);
		}else{
			replyNumTipLayout.setVisibility(View.VISIBLE);
			replyNumTipView.setText(postInfo.readNum);
		}
		
		// The location row is hidden for an empty address and for two fixed address strings from
		// resources.
		if(postInfo.addr.equals("") || postInfo.addr.equals(getString(R.string.oc_posts_details_unknown_address)) || postInfo.addr.equals(getString(R.string.oc_select_address_no_show))){
			locationLayout.setVisibility(View.GONE);
		}else{
			locationLayout.setVisibility(View.VISIBLE);
		}
		postKind = postInfo.kind;
		postKind = postKind == null ? "" : postKind;
		kindView.setText(nullToEmpty(postKind));
		
		String imgUrl = UrlApi.getUrl(activityContext, R.string.comm_cut_img_url, postInfo.kindImgId);
		imageLoader.display(logoView, imgUrl);
		
		loadAvatar();
		
		//初始化PreClick信息
		rewardLayout.setPreClickData(postInfo);
		rewardLayout.loadReward(postInfo.postId);
		// The award popup appears on every bind while the launching intent says posted_page, so a
		// rebind after an edit shows it again.
		if (getIntent().getStringExtra("page") != null && getIntent().getStringExtra("page").equals("posted_page")){
			new AwardTipPopup(this, getWindow().getDecorView()).show(getString(R.string.oc_post_publish_success), awardExp, awardPoint);
		}	
	}
	
	// First of three nested passes. This one splits the content at image tags, addAudioTags splits
	// the text between them at audio tags, and addLinkTags splits that at links. For
	// "abc[img:12]def" it emits text "abc", an image view for 12, then text "def". An image whose
	// width or height is 60 or less stays inside the text run, tag included, and gets no view. All
	// views are rebuilt on each call.
	private void renderContent(String content, JSONObject imgWh){
		if(contentContainer==null) return ;
		contentContainer.removeAllViews();
		imageIds.clear();
		imageSlots.clear();
		
		// A tag may be followed by repeated groups of up to 20 characters ending in a
		// parenthesised number; these are consumed together with the tag.
		imagePattern = Pattern.compile("\\[img:[0-9]{1,15}\\]{1,1}(.{1,20}\\(\\d{1,15}\\))*");
		Matcher matcher = imagePattern.matcher(content);
		int lastMatchEnd = 0;
		boolean isSmallImg = false;
		float w = 0.0f,h = 0.0f;
		while(matcher!=null&&matcher.find()){
			String imgId = matcher.group();
			// Cuts the id out of the match. For "[img:12]" the closing bracket is at index 7, so
			// the substring from 5 to 7 gives 12.
			int idEnd = imgId.indexOf(']', "img:".length());
			imgId = imgId.substring("img:".length()+1, idEnd);
			
			// Sizes are keyed w<id> and h<id> in imgWh. When the lookup fails, w, h and isSmallImg
			// keep the previous tag's values, or 0, 0 and false for the first tag.
			try{
				w = Float.parseFloat(imgWh.getString("w"+imgId));
				h = Float.parseFloat(imgWh.getString("h"+imgId));
				LogUtils.debug("w:"+w + "h:"+h+imgId);
				if(w<=60||h<=60) isSmallImg = true;
				else isSmallImg = false;
			}catch(Exception e){
				LogUtils.error(e.getMessage(), e);
			}

			// gap counts the characters between the previous match and this one. While
			// lastMatchEnd is 0 it equals matcher.start(), and that is how the first match is
			// recognised.
			int gap = matcher.start()-lastMatchEnd; //看是否有中间的
			//在开头找到了匹配的
			if((gap==matcher.start())&&(matcher.start()!=0)){
				//小图片如果追加到文字中;则也当成文字处理.
				if(isSmallImg)
					addAudioTags(content.substring(0, matcher.end()));
				else
					addAudioTags(content.substring(0, matcher.start()));
				if(!isSmallImg)
					addImageView(imgId, w, h);
			}
			
			if((matcher.start()==0)){
				if(!isSmallImg)
					addImageView(imgId, w, h);
				else
					addAudioTags(matcher.group());
			}
			
			//在中间或者结尾找到了匹配的..
			if(!(gap==matcher.start())&&(lastMatchEnd>0)){
				// Tags one character apart count as consecutive, and that character is dropped: in
				// "[img:1]\n[img:2]" the newline never reaches a text view.
				if(gap<=1){
					//多个连续出现的图片
					if(isSmallImg)
						addAudioTags(matcher.group());
					else
						addImageView(imgId, w, h);
				}else{
					//中间找到不连续的图片;则将图片前面的算成文字.再将图片显示出来.
					if(isSmallImg)
						addAudioTags(content.substring(lastMatchEnd, matcher.end()));
					else
						addAudioTags(content.substring(lastMatchEnd, matcher.start()));
					
					if(!isSmallImg)
						addImageView(imgId, w, h);
				}
			}
			lastMatchEnd = matcher.end();
		}
		
		// Adds the text after the last tag, or the whole content when no tag matched.
		if(lastMatchEnd<content.length()){
			addAudioTags(content.substring(lastMatchEnd, content.length()));
		}
		// Each image view opens the preview at its own id. ImagePreviewClickListener reads
		// imageIds at click time.
		for(int i=0;i<imageSlots.size();i++){
			String imageId = imageSlots.get(i).getId();
			
			imageSlots.get(i).getView().setOnClickListener(new ImagePreviewClickListener(imageId));
		}
	}
	
	// Splits the same way as renderContent, at [yy:<id>:<length>] tags: "[yy:5:30]" gives audio id
	// 5 with length 30. Text between tags goes on to addLinkTags, and a single character between
	// adjacent tags is dropped.
	private void addAudioTags(String content) {
		Pattern audioPattern = Pattern.compile("\\[yy:[0-9]{1,15}:[0-9]{1,15}\\]");
		Matcher matcher = audioPattern.matcher(content);
		int lastMatchEnd = 0;
		while(matcher!=null&&matcher.find()){
			String audioId = matcher.group();
			audioId = audioId.substring("yy:".length()+1, audioId.length()-1);
			String[] as = audioId.split(":");
			if(as.length == 2) {
				audioId = as[0];
				long audioLen = Long.parseLong(as[1]);
				int gap = matcher.start()-lastMatchEnd; //看是否有中间的
				if((gap==matcher.start())&&(matcher.start()!=0))
				{
					addLinkTags(content.substring(0, matcher.start()));
					addAudioView(audioId, audioLen);
				}
				if((matcher.start()==0))
				{
					addAudioView(audioId, audioLen);
				}
				if(!(gap==matcher.start())&&(lastMatchEnd>0)){
					//中间
					if(gap<=1){
						addAudioView(audioId, audioLen);
					}else{
						addLinkTags(content.substring(lastMatchEnd, matcher.start()));
						addAudioView(audioId, audioLen);
					}
				}
				lastMatchEnd = matcher.end();
			}
		}
		
		if(lastMatchEnd<content.length()){
			addLinkTags(content.substring(lastMatchEnd, content.length()));
		}
	}
	
	// Every player created here is kept in audioLayouts so onPause can stop it.
	private void addAudioView(String audioId, long audioLen) {
		AudioPlayLayout audioLayout = new AudioPlayLayout(this);
		audioLayout.setAudio(audioId, audioLen);
		audioLayouts.add(audioLayout);
		audioLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		contentContainer.addView(audioLayout);
	}
	
	// Third pass. Links with one fixed prefix followed by up to 15 letters or digits become
	// SuperLinkRL views, and the text around them becomes text views. Links one character apart
	// drop that character, as in the other passes.
	private void addLinkTags(String content){
		Pattern pattern = Pattern.compile("(http://cs.links.example/)[a-zA-z0-9]{1,15}");
		Matcher matcher = pattern.matcher(content);
		
		int lastMatchEnd = 0;
		
		while(matcher.find()){
			String link = matcher.group();
			LogUtils.debug(link+"----------------------------------||----");
			int gap = matcher.start()-lastMatchEnd; //看是否有中间的
			
			//在开头找到了匹配的
			if((gap==matcher.start())&&(matcher.start()!=0)){
				addTextView(content.substring(0, matcher.start()));	
				addSuperLink(link);
			}
			
			if((matcher.start()==0)){
				addSuperLink(link);
			}
			
			//在中间或者结尾找到了匹配的..
			if(!(gap==matcher.start())&&(lastMatchEnd>0)){
				if(gap<=1){
					addSuperLink(link);
				}else{
					//中间找到不连续的链接;则将链接前面的算成文字.再将链接显示出来.
					addTextView(content.substring(lastMatchEnd, matcher.start()));	
					addSuperLink(link);
				}
			}
			lastMatchEnd = matcher.end();
		}
		
		if(lastMatchEnd<content.length()){
			addTextView(content.substring(lastMatchEnd, content.length()));
		}
	}
	
	// The view is added to the container before it is configured. It then gets the viewer's uid
	// and session, the GPS data and the kind and post ids, and loads the link.
	private void addSuperLink(String link) {
		SuperLinkRL sl = new SuperLinkRL(this);
		contentContainer.addView(sl);
		sl.setTarget(MoreInfoWebViewActivity.class , postInfo.postId, UrlApi.getUrl(this, R.string.comm_cut_img_url));
		sl.setUserInfo(UserSettings.getInstance().getUid(), UserSettings.getInstance().getSessionId(), UrlApi.appId, SuperLinkCsApi.getGPSJSon(), buildExtraJson());
		sl.loadLink(getString(R.string.ibg_kind), link, sl);
	}
	
	// Values are inserted without quotes, so kind id 7 and post id 42 give
	// {"kind_id":7,"post_id":42}, and a null kind id gives the word null.
	private String buildExtraJson() {
		return "{\"kind_id\":" + this.postInfo.kindId + ",\"post_id\":" + this.postInfo.postId + "}";
	}
	
	// cs links are stripped from each text segment, then Linkify turns web addresses, emails,
	// phone numbers and map addresses into links.
	private void addTextView(String content){
		content = stripCsLinks(content);
		
		CommTextView tv = new CommTextView(this);
		tv.setTextSize(16);
		tv.setLineSpacing(0, 1.18f);
		tv.setTextColor(getResources().getColor(R.color.dgc_post_content_gray));
		
		tv.setText(content);
		tv.setAutoLinkMask(Linkify.ALL);
		tv.setLinkTextColor(0xFF4C525A);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		contentContainer.addView(tv);
	}
	
	public String stripCsLinks(String content){
		// strip cs links if have
		String reg_cs_link = "cs://[^\\[:#!'\\s\"?\\.]{1,20}(\\.[0-9]{1,20})*/.{1,}//";
		
		Pattern pcs = Pattern.compile(reg_cs_link);
		Matcher matcher = pcs.matcher(content);
		while(matcher.find()){
			String cs_link = matcher.group();
			content = content.replace("欢迎大家关注：", "").replace(cs_link, "");
		}
		
		return content;
	}
	
	private void addImageView(String imageId, float w, float h) {
		// imageIds keeps image ids in render order. ImagePreviewClickListener builds its preview
		// list and start position from that order.
		imageIds.add(imageId);
		// tempImageView is a field but only holds the view being built during this call.
		tempImageView = new ImageView(this);
		ImageSlot slot=new ImageSlot();
		slot.setId(imageId);
		slot.setView(tempImageView);
		imageSlots.add(slot);
		//将图片插入到当前的 子layout里面;
		contentContainer.addView(tempImageView);
		
		//计算图片的大小.
		float scale = h/w;

		// The height follows the aspect ratio at full screen width, and the width then shrinks by
		// 25. An 800 by 600 image on a 1080-pixel screen gets 1055 by 810. Unknown sizes of 0 and
		// 0 give a NaN ratio and an ih of 0, so the default layout params stay.
		int iw = DensityUtils.getScreenWidth(this);
		
		int ih=  (int)(iw * scale);
		if(ih!=0){
			iw-=25;
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					iw, ih, 1.0f);
			tempImageView.setLayoutParams(ll);
		}
		
		tempImageView.setBackgroundResource(R.drawable.dgc_default_100);
		ImageLoadCallback imageCallback = new ImageLoadCallback(this);
		
		// Images at least four times taller than wide are fetched at 2000. Others are fetched at
		// 600, or at 800 on screens wider than 500 pixels.
		if(scale>=4){  //扁长型
			String imgUrl = UrlApi.getUrl(activityContext, R.string.comm_cut_img_url, imageId, 2000, 2000);
			imageLoader.display(tempImageView, imgUrl, imageCallback);
		}else{
			int px = 600;
			if(ScreenUtils.getScreenWidth(this)>500){
				px = 800;
			}
			String imgUrl = UrlApi.getUrl(activityContext, R.string.comm_cut_img_url, imageId, px,px);
			imageLoader.display(tempImageView, imgUrl, imageCallback);
		}
	}
	
	// Does nothing before initTitleBar has set titleLayout.
	public void setTitleVisible(boolean vis) {
		if (titleLayout != null) {
			titleLayout.setVisibility(vis ? View.VISIBLE : View.GONE);
		}
	}

	// An avatar id that is null or "0" leaves the default image in place.
	void loadAvatar(){
		LogUtils.debug("---------------------"+postInfo.txId);
		if(postInfo.txId == null || postInfo.txId.equals("0")) return;
		String imgUrl = UrlApi.getUrl(this, R.string.comm_cut_img_url, postInfo.txId);
		
		Glide.with(this).load(imgUrl).into(avatarView);
	}
	
	// This header player is for the post's own audio; audio tags in the body get separate players
	// from addAudioView.
	void initAudioViews() {
		audioLayout = (AudioPlayLayout)this.headerView.findViewById(R.id.play_audio);
		audioArea = headerView.findViewById(R.id.audio_play_area);
	}
	
	// A file of 300 KiB or more (307200 bytes) is recompressed first. The result is then copied
	// into the upload folder under a name built from imageCounter, and that copy is sent.
	// ImageUploadCallback gets the original path, which is also the key in
	// widgetGroup.selectedImages.
	private void uploadImage(String path) {
		if (path != null) {
			String url = UrlApi.getUrl(this, R.string.comm_up_img_url);
			
			// 必须是真实的文件..
			File file = new File(path);
			
			//大于300K时先压缩
			if(file!=null&&(file.length()/1024.0) >= 300){
				file = compressImage(file);
			}
			
			// Each call bumps imageCounter, and the photo-picker loop in onActivityResult bumps it
			// again, so three picked photos get copies numbered 0, 2 and 4.
			copyFile(file.getPath(), FileDirs.getUploadDir()+"/15011"+imageCounter+"_user.jpg");
			file = new File(FileDirs.getUploadDir()+"/15011"+imageCounter+"_user.jpg");
			
			imageCounter++;

			RequestClient ioRequest = new RequestClient();
			RequestParams p = new RequestParams();
			p.add("file", file);
			p.addBodyParameter("uid",  UserSettings.getInstance().getUid()==null?"150117":UserSettings.getInstance().getUid());
			p.addBodyParameter("img_fmt", "jpg");
			ioRequest.send(HttpRequest.HttpMethod.POST, url, p, new ImageUploadCallback(this,path));
		}
	}
	
	/*复制单个文件*/
	public void copyFile(String oldPath, String newPath) { 
		// Copies in 1444-byte chunks. A missing source is skipped silently and errors are only
		// printed, so newPath may be absent or partial afterwards.
		try { 
			int bytesum = 0; 
			int byteread = 0; 
			File oldfile = new File(oldPath); 
			if (oldfile.exists()) { //文件存在时 
				try (InputStream inStream = new FileInputStream(oldPath); //读入原文件 
						FileOutputStream fs = new FileOutputStream(newPath)) { 
					byte[] buffer = new byte[1444]; 
					while ( (byteread = inStream.read(buffer)) != -1) { 
						bytesum += byteread; //字节数 文件大小 
						System.out.println(bytesum); 
						Log.e("字节数 文件大小", bytesum+"");
						fs.write(buffer, 0, byteread); 
					} 
				}
			} 
		} 
		catch (Exception e) { 
			System.out.println("复制单个文件操作出错"); 
			e.printStackTrace(); 
		} 
	}
	
	public File compressImage(File f) {
		if(f==null) return null;
		Bitmap bitmap=null;
		try {
			// Re-encodes the image as JPEG at quality 40 into the cache dir as small_<name>. The
			// bitmap is recycled in finally on every path. Returns null when the output file
			// cannot be created or written.
			bitmap = ImageCompressor.decodeBitmap(f.getPath());
			//压缩图片image.compress( 压缩格式, 压缩质量, 输出流)
			FileOutputStream out = new FileOutputStream(new File(new ImageCompressor(this)
			.getCacheDir().getPath(),"small_"+f.getName()));
			bitmap.compress(Bitmap.CompressFormat.JPEG,40,out);
			out.close();
			f=new File(new ImageCompressor(this).getCacheDir(),"small_"+f.getName());
			Log.e("压缩文件：", "compressFile:"+f);
			return f;
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(bitmap!=null){
				bitmap.recycle();
			}
		}
		return null;
	}
	
	// Dispatches on request and result codes. Request 68 refreshes the reward and shows the award
	// popup. Request 0 with result 99 takes picked photos. RESULT_EDITED reloads the edited post.
	// Results 90 and 88 refresh the reply list. RESULT_OK for requests 1 and 2 takes a camera shot
	// or a gallery image. Requests above 100 are passed to the reply dialog.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		AppLog.log(logTag, "onActivityResult: req:"+requestCode+" ret:"+resultCode+" intent:"+intent);
		if(requestCode == 68 && resultCode == Activity.RESULT_OK) {
			//拥有积分刷新
			if (rewardLayout != null) {
				rewardLayout.loadReward(postInfo.postId);
			}
			String msg = intent.getStringExtra("msg");
			int awardExp = intent.getIntExtra("exp", 0);
			int awardPoint = intent.getIntExtra("point", 0);
			new AwardTipPopup(this, findViewById(R.id.root_view)).show("" + msg, awardExp, awardPoint);
		} else {
			// 选择照片
			if (requestCode == 0 && resultCode == 99) {
				// The picked list replaces the previous selection. LinkedHashMap keeps pick order,
				// with the original path as both key and value, and an empty list clears the
				// selection.
				List<ImageItem> chosenPhotos = (List<ImageItem>)intent.getSerializableExtra("chosen_photos_data");
				if (chosenPhotos != null && chosenPhotos.size() > 0){
					Map<String, String> uploadImagesPath = new LinkedHashMap<String, String>();
					imageCounter =0;
					for (ImageItem image : chosenPhotos) {
						uploadImagesPath.put(image.getOrigin_path(), image.getOrigin_path());
						uploadImage(image.getOrigin_path());
						imageCounter++;
					}
					widgetGroup.selectedImages.clear();
					widgetGroup.selectedImages.putAll(uploadImagesPath);
				} else {
					widgetGroup.selectedImages.clear();
				}
				if (widgetGroup.selectedImages != null && widgetGroup.selectedImages.size() > 0){
					widgetGroup.imageCountLayout.setVisibility(View.VISIBLE);        
					widgetGroup.imageCountText.setText(""+widgetGroup.selectedImages.size());
				}else{
					widgetGroup.imageCountLayout.setVisibility(View.GONE);
					widgetGroup.imageCountText.setText("0");
				}
				widgetGroup.refreshImageGrid();
				widgetGroup.refreshImagePanel();
			}
			
			// 编辑完成
			if (resultCode == LbbsPostEditActivity.RESULT_EDITED) {
				String subject = intent.getStringExtra("subject");
				String content = intent.getStringExtra("content");
				String audioId = intent.getStringExtra("xid");
				long audioLen = intent.getLongExtra("xlen", 0);

				contentView.setText(content);
				subjectView.setText(subject);

				postInfo.subject = subject;
				postInfo.content = content;
				postInfo.audioId = audioId;
				postInfo.audioLen = audioLen;

				//requery current post
				loadPostDetails();
				//reset replies
				resetReplies();
			} else if (resultCode == 90) {
				if (replyAdapter != null) {
					replyAdapter.notifyDataSetChanged();
				}
				LogUtils.debug("2014-1-8 16:23   刷新适配器");
			} else if(resultCode == 88){
				if(replyAdapter != null){
					replyAdapter.notifyDataSetChanged();
				}
			} else {
				if (resultCode == Activity.RESULT_OK) {
					// 拍照
					if (requestCode == 1) {
						// cameraFileName must have been set when the camera was launched.
						String path = cameraDirPath+"/"+cameraFileName;
						uploadImage(path);
						widgetGroup.selectedImages.put(path, path);
						if (widgetGroup.selectedImages != null && widgetGroup.selectedImages.size() > 0){
							widgetGroup.imageCountLayout.setVisibility(View.VISIBLE);        
							widgetGroup.imageCountText.setText(""+widgetGroup.selectedImages.size());
						}else{
							widgetGroup.imageCountLayout.setVisibility(View.GONE);
							widgetGroup.imageCountText.setText("0");
						}
						widgetGroup.refreshImageGrid();
						return;
					}
					// 相册
					if (requestCode == 2) {
						Uri uri = intent.getData();
						ContentResolver cr = this.getContentResolver();
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						// Resolves the gallery Uri to a file path through the MediaStore DATA
						// column. A cursor with no row makes getString throw.
						Cursor cursor = cr.query(uri, filePathColumn, null, null, null);
						cursor.moveToFirst();
						String path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
						cursor.close();
						uploadImage(path);
						widgetGroup.selectedImages.put(path, path);
						if (widgetGroup.selectedImages != null && widgetGroup.selectedImages.size() > 0){
							widgetGroup.imageCountLayout.setVisibility(View.VISIBLE);        
							widgetGroup.imageCountText.setText(""+widgetGroup.selectedImages.size());
						}else{
							widgetGroup.imageCountLayout.setVisibility(View.GONE);
							widgetGroup.imageCountText.setText("0");
						}
						widgetGroup.refreshImageGrid();
						return;
					}
				}
				// When the activity was recreated, the dialog no longer exists. It is rebuilt from
				// the draft restored by restoreFromBundle: as a post reply when dialogId is 1,
				// otherwise as a sub-reply to replyTarget.
				if (requestCode > 100) {
					//录音回传
					if(replyDialog==null){
						if (dialogId == 1) {
							fetchPostInfo();
						} else {
							showReplyToReply(replyTarget);
						}
						String replyKind = dialogId == 3 ? "sub_reply" : "post_reply";
						showReplyDialog(replyKind, replyAudioId, replyAudioLen, replyText);
					}
					if (replyDialog.getInputPanel().getImgUploadWidget().getImgUploadLayout() == null) {
						replyDialog.getInputPanel().getImgUploadWidget().refresh();
					}
				}
				// Results for the dialog's image upload layout are forwarded to it, so replyDialog
				// must exist by this point.
				if(resultCode == Activity.RESULT_OK && replyDialog.getInputPanel().getImgUploadWidget().getImgUploadLayout()!=null)
				{
					replyDialog.getInputPanel().getImgUploadWidget().getImgUploadLayout().onActivityResult(requestCode, resultCode, intent);
					replyDialog.getInputPanel().getImgUploadWidget().refresh();
				}
			}
		}
	}
	
	//检查登录信息
	boolean checkLogin(){	    	 
		// Also refreshes currentUid from settings; bindPostInfo and parseReplyList compare against
		// it. A missing user name shows the sign-in dialog and returns false.
		String userName = UserSettings.getInstance().getUserName();
		currentUid = UserSettings.getInstance().getUid();
		
		if(userName==null || userName.length()<=0) 
		{
			PopupDialog
			.with(this).setTitle(getString(R.string.oc_me_login))
			.setMessage(getResources().getString(R.string.not_login_info2)).setButton(1, new LoginClickListener(this))
			.setButton(4, null).show();	
			return false;
		}
		return true;
	}
	
	// Deletion starts only from the positive button, through DeletePostConfirmListener.
	void confirmDeletePost(){
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.oc_posts_details_delete_ensure))
		.setMessage(getString(R.string.oc_delete_warning))
		.setPositiveButton(getString(R.string.oc_delete),new DeletePostConfirmListener(this))
		.setNegativeButton(getString(R.string.oc_cancel), null).create().show();
	}
	
	// Blocks a second post request while one is in flight.
	boolean isPostLoading = false;
	// Shared with the reply adapter and used for the delayed scroll to the top; onDestroy clears
	// its callbacks and sets it to null.
	Handler uiHandler = new Handler();
	String pendingAttachUrl = null;
	private String pendingReplyContent = null;

	// need_pm asks for moderator rights only while postPm is still unknown (negative), and is sent
	// as the text "true" or "false". The same request also asks for the first page of pageSize
	// entries, flags, images and image sizes.
	final void loadPostDetails() {
		if (this.loadingView != null && !this.isPostLoading) {
			this.isPostLoading = true;
			this.isPullRefresh = false;
			this.loadingView.setVisibility(View.VISIBLE);
			String url = UrlApi.getUrl(activityContext, R.string.post_info2_url);
			AsyncRequest postRequest = new AsyncRequest(new PostInfoRequestCallback(this));
			postRequest.request(url, true, 
					"post_id", this.postInfo.postId,
					"uid", this.currentUid,
					"need_pm", "" + (this.postPm < 0),
					"begin", Integer.valueOf(0),
					"len", Integer.valueOf(this.pageSize),
					"need_flag", Boolean.valueOf(true),
					"need_imgs", "yes",
					"need_whs", "yes");
		}
	}
	
	// Reads postInfo, audioId and audioLen as parsePostInfo leaves them. On success the header
	// becomes visible, and the post's audio player is set up when there is audio. A missing img_wh
	// is replaced by an object with ret false, so bindPostInfo still gets one and renderContent
	// then finds no sizes. When not_have is true, a toast is shown and the activity closes.
	void handlePostInfo(JSONObject response){
		try {
			boolean ret=	response!=null &&response.getBoolean("ret");
			boolean notExist = false;
			if(ret){
				headerView.setVisibility(View.VISIBLE);
				if(audioLen>0 && audioId!=null && !audioId.equals("0")){
					audioLayout.setAudio(audioId, audioLen);
					audioLayouts.add(audioLayout);
					audioArea.setVisibility(View.GONE);
					audioLayout.setVisibility(View.VISIBLE);
				}else{
					//音频不显示的话.就设置成隐藏.不占位置.
					audioArea.setVisibility(View.GONE);
				}
				
				if(!response.has("img_wh")){
					JSONObject obj = new JSONObject();
					obj.put("ret", false);
					obj.put("msg", "无法获取宽高");
					response.put("img_wh", obj);
				}
				bindPostInfo(response.getJSONObject("img_wh"));
				// The subject takes focus while pageIndex is at most 1, which also includes -2
				// after the last page has been loaded.
				if(pageIndex <= 1){
					subjectView.setFocusable(true);
					subjectView.setFocusableInTouchMode(true);
					subjectView.requestFocus();
				}
			}else{
				try{
					notExist = response.getBoolean("not_have");
				}catch(Exception e){}
				if(notExist){
					Toast.makeText(this, getString(R.string.oc_posts_is_not_exist), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					String msg = "";      
					try{
						msg = response!=null?response.getString("msg"):"";
					}catch(Exception e){}
					showToast(getString(R.string.oc_posts_details_error) +msg +","+ getString(R.string.oc_posts_details_please_refresh));
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
		}
	}
	
	// Shows replyList as parseReplyList filled it. The first success creates the adapter; later
	// ones notify it and save and restore the list state so the scroll position holds. not_have
	// sets pageIndex to -2, which stops further loads. Other failures show an error in the footer
	// only during a pull refresh.
	void handleReplyList(JSONObject response){
		//关闭刷新..
		loadingStatus.hideAll();
		try {
			boolean ret= response!=null &&  response.getBoolean("ret");
			if(ret){
				JSONArray jarr = null;
				try{
					jarr = response.getJSONArray("list");
				}catch(Exception e){}
				//表示达到了最后一页.
				if(jarr!=null && jarr.length() < pageSize){
					loadingStatus.hideAll();
				}
				
				if(replyAdapter==null){
					replyAdapter = new ReplyListAdapter(LbbsPostViewActivity.this, replyList, uiHandler);
					listView.setAdapter(replyAdapter);
				}else{
					//保持列表当前位置
					Parcelable p = listView.onSaveInstanceState();
					replyAdapter.notifyDataSetChanged();
					listView.onRestoreInstanceState(p);
				}
				
				// After a pull refresh of the first page, the list jumps to the first reply, just
				// below the header.
				if(isPullRefresh && pageIndex <= 1 && (replyList == null || replyList.size() <= pageSize))
					listView.setSelection(listView.getHeaderViewsCount());
			}else{
				boolean notExist = false;
				try{
					notExist = response.getBoolean("not_have");
				}catch(Exception e){}
				if(response!=null &&  notExist){
					//不再去请求.
					pageIndex = -2;
					loadingStatus.hideAll();
				}else{
					String msg = response!=null ? response.getString("msg") : "";
					if(isPullRefresh)
						loadingStatus.showResult(getString(R.string.oc_posts_details_replay_list_error) + msg );
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Copies the post from the response into postInfo and the activity fields. Keys read with
	// plain getters are required: a missing one jumps to the outer catch and leaves every field
	// after it unchanged. Kind, level, audio, address, kind logo and rights are optional blocks. A
	// history entry is saved on each successful parse, with the time in seconds.
	void parsePostInfo(JSONObject response){
		AppLog.log(logTag,"json-str:" + response);
		try {
			if(response!=null && response.getBoolean("ret")){
				LogUtils.debug("get posts info :"+response.toString());
				
				//获取版块Id.
				try{
					postInfo.kind = response.getString("kind");
					postInfo.kindId = response.getString("kind_id");
					kindId = postInfo.kindId;
					LogUtils.info("info.kind:"+postInfo.kind+ "info.kind_id:"+postInfo.kindId);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				try{
					postInfo.userLevel = response.getInt("user_level");
				}catch(Exception e){
					LogUtils.error(e.getMessage(), e);
				}
				
				postInfo.content = response.getString("content");
				postInfo.createTime = response.getLong("create_time");
				postInfo.editTime = response.getLong("edit_time");
				postInfo.uid = response.getString("uid");
				postInfo.userName = response.getString("user_name");
				postInfo.replyNum = response.getLong("reply_num");
				postInfo.subReplyNum = response.getLong("subr_num");
				
				postInfo.subject = response.getString("subject");
				postInfo.txId = response.getString("tx_id");		
				
				// A missing flag counts as 0. canSetDigest is true while bit value 1 is clear, so
				// flag 5 gives false.
				postInfo.flag = response.has("flag") ? response.getInt("flag") : 0;
				canSetDigest = (postInfo.flag & 1) == 0;
				
				if(response.has("top_flag")){
					if(response.getString("top_flag").equals("0")) //0是可以置顶.
						topFlag = 0;
					else topFlag = 1; //1是取消置顶.
				}
				
				//是否为推荐
				if(response.has("tj_post"))
					isRecommended = response.getBoolean("tj_post");
				
				//点赞
				postInfo.isPraise = response.getBoolean("isPraise");
				postInfo.replyNumStr = response.getString("reply_num");
				postInfo.readNum = response.getString("read_num");
				postInfo.subReplyNumStr = response.getString("subr_num");
				
				postInfo.praiseNum = response.getString("praise_num");
				postInfo.isCollect = response.getBoolean("isCollect");
				postInfo.isAnonymous = response.getBoolean("is_nm");
				
				//保存历史
				HistoryInfo hi=new HistoryInfo();
				hi.setComm_id(postInfo.postId);
				hi.setFlag(1); //1-表示帖子
				hi.setSubject(""+postInfo.subject);
				long now = System.currentTimeMillis();
				hi.setSave_time(now/1000);
				historyDb.save(hi);
				
				//音频
				try{
					audioLen = response.getLong("xlen");
					audioId = response.getString("xid");
					attachKind = response.getString("xkind");
				}catch(Exception e){
					e.printStackTrace();
				}
				
				//地址
				try{
					postInfo.addr = response.getString("addr");
					postInfo.lat = response.getDouble("gps_lat");
					postInfo.lng = response.getDouble("gps_lng");
				}catch(Exception e){
				}
				
				//logo
				try{
					postInfo.kindDesc = response.getString("k_desc");
					postInfo.kindImgId = response.getString("k_imgid");
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// pm fills postPm, which decides moderator rights; post_pm goes to postInfo for
				// the role badge that bindPostInfo shows.
				try {
					if(response.has("pm"))
						postPm = response.getInt("pm");
					if(response.has("post_pm"))
						postInfo.postPm = response.getInt("post_pm");
					AppLog.log(logTag, "kind_pm:"+postPm);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				AppLog.log(logTag, "kind_pm:"+postPm);
			}
		} catch (Exception e1) {
			AppLog.log(logTag,""+e1.getLocalizedMessage());
			
			LogUtils.error(e1.getMessage(), e1);
			e1.printStackTrace();
		}
	}
	
	// Reply draft kept across recreation and reset after a reply is sent; a replyAudioId of "0"
	// means no audio.
	String replyText = null;
	String replyAudioId = null;
	long replyAudioLen = 0;
	// Images attached to the last reply sent, keyed like widgetGroup.selectedImages.
	LinkedHashMap<String, String> uploadedImages = new LinkedHashMap<String, String>();
	boolean isRefreshing = false;
	
	// Builds the reply text and posts it. Uploaded images that are still selected are appended as
	// [img:<id>] lines after a newline, so text "hi" with uploaded image 77 becomes
	// "hi\n[img:77]\n". Without uploaded images, a reply with neither audio nor text is refused
	// with a toast: "uploading" when images are selected, otherwise the input hint. The final text
	// waits in pendingReplyContent for handleReplySent.
	void sendReply(String content){	
		if(!checkLogin()) return;
		
		uploadedImages.clear();
		
		content = TextFilter.filter(content);
		if(widgetGroup.uploadedImageIds != null  && widgetGroup.uploadedImageIds.size() > 0){				
			if(content.length()>0) content+="\n";
			for (Map.Entry<String, String> m : widgetGroup.uploadedImageIds.entrySet()) {
				if(widgetGroup.selectedImages.get(m.getKey()) != null){
					content+="[img:" + m.getValue() + "]\n";
					uploadedImages.put(m.getKey(), m.getValue());
				}
			}
		}
		else if(!(widgetGroup.audioId!=null&&!widgetGroup.audioId.equals("0"))&&!ReplyTextChecker.hasText(content))
		{
			if(widgetGroup.selectedImages.size() > 0 && widgetGroup.selectedImages.size() != uploadedImages.size()){
				Toast.makeText(activityContext, getString(R.string.oc_me_uploading_pictures), Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(activityContext, getString(R.string.oc_posts_details_replay_input_hint), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String uid = UserSettings.getInstance().getUid();
		
		isReplyIdle= false;
		
		loadingDialog.show(getString(R.string.oc_post_ing));
		
		pendingReplyContent = content;
		String url = UrlApi.getUrl(activityContext, R.string.new_reply_plus_url);
		AsyncRequest t = new AsyncRequest(new ReplySentCallback(this));
		t.request(url,true,
				"post_id", postInfo.postId,
				"content",content,
				"uid",uid,
				"xid", widgetGroup.audioId, //音频ID；
				"xlen", Long.valueOf(widgetGroup.audioLen),
				"xkind", "audio");
	}
	
	// On success, clears the composer and closes it together with the keyboard. It then adds a
	// local copy of the reply instead of refetching, unless no replies were loaded, in which case
	// the list is reset and reloaded. The new reply's floor is replyNum plus one: with 7 replies
	// it gets 8, and replyNum becomes 8.
	void handleReplySent(JSONObject response) {
		try{
			boolean ret=	response!=null &&  response.getBoolean("ret");
			if(ret){
				//音频的
				String rAudioId = widgetGroup.audioId;
				long rAudioLen = widgetGroup.audioLen;
				
				widgetGroup.inputEdit.setText("");
				pendingAttachUrl = null;
				widgetGroup.audioId = null;
				widgetGroup.audioLen = 0;
				widgetGroup.audioFile =null;
				widgetGroup.uploadedImageIds.clear();  //评论成功 清除上一次的图片地址
				widgetGroup.selectedImages.clear();
				widgetGroup.imageCountLayout.setVisibility(View.GONE);
				widgetGroup.imageCountText.setText("");  //设置图片数为空
				widgetGroup.replyPanel.setVisibility(View.GONE); //隐藏回复框
				if(widgetGroup.photoFrame != null) {
					widgetGroup.photoFrame.setVisibility(View.GONE);
				}
				if(widgetGroup.audioRecorder!=null){
					widgetGroup.audioRecorder.reset();
				}
				widgetGroup.setVisibility(View.GONE); //隐藏编写回复模块
				InputMethodManager imm = (InputMethodManager)   
				this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(widgetGroup.inputEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
				
				replyText = pendingReplyContent;
				ReplyInfo ri = new ReplyInfo();
				
				ri.replyId = response.getString("reply_id");
				ri.replyTime = System.currentTimeMillis()/1000;
				ri.content = replyText;
				ri.uid = UserSettings.getInstance().getUid();
				ri.txId = UserSettings.getInstance().getTxId();
				ri.userName = UserSettings.getInstance().getUserName();
				//计算楼层数.
				ri.layer = postInfo.replyNum+1;
				ri.postId = postInfo.postId;
				ri.viewerIsOwner = true;
				ri.isHidden = false;
				postInfo.replyNum+=1;
				
				ri.userLevel = UserSettings.getInstance().getUserLevel();
				ri.userPm = UserSettings.getInstance().getRole();
				ri.postOwnerUid = postInfo.uid;
				
				ri.audioId = (rAudioId!=null) ? rAudioId : "0";
				ri.audioKind = "audio";
				ri.audioLen = rAudioLen;
				
				int awardExp = response.has("exp") ? response.getInt("exp") : 0;
				int awardPoint = response.has("point") ? response.getInt("point") : 0;
				new AwardTipPopup(this, findViewById(R.id.root_view)).show(getString(R.string.oc_me_comm_success), awardExp, awardPoint);

				int lastReplyIndex = listView.getHeaderViewsCount();
				if(replyList==null || replyList.size() == 0){
					resetReplies();
					loadMoreReplies();
				}else{
					// Newest-first puts the reply at the top and scrolls there after one second.
					// Oldest-first appends it and selects it, at the header count plus its index.
					if(sortLatest) replyList.add(0, ri);
					else {
						replyList.add(ri);
						lastReplyIndex += replyList.size() - 1;
					}		
					replyAdapter.notifyDataSetChanged();
				}
				// In the reload branch replyAdapter was just set to null, so the list has no
				// adapter until handleReplyList creates one.
				listView.setAdapter(replyAdapter);
				
				if(sortLatest){
					uiHandler.postDelayed(new ScrollToTopRunnable(this), 1000);
				}else{
					listView.setSelection(lastReplyIndex);
				}

				replyText="";
				replyAudioId="0";
				replyAudioLen = 0;
			} else {
				String msg = response !=null ? response.getString("msg") : "";
				Toast.makeText(this, getString(R.string.oc_post_publish_fail) + msg , Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// Clears reply data and paging only; listView keeps whatever adapter it has.
	void resetReplies(){
		replyList = null;
		replyAdapter = null;
		pageIndex = 0;
		replyCountAtRequest = 0;
	}
	
	// Skips when all pages are in (pageIndex -2) or a request is running. begin is pageIndex times
	// pageSize, so page 2 asks for replies 20 to 29. The endpoint follows the current sort order.
	void loadMoreReplies(){
		if(pageIndex==-2 || isRepliesLoading) return;
		isRepliesLoading = true;
		//加载时记住总数...
		replyCountAtRequest = replyList==null ? 0 : replyList.size();
		
		loadingStatus.showLoading();
		
		String url = UrlApi.getUrl(activityContext, this.replyUrlRes);
		
		AppLog.log(logTag,"url:" + url);
		
		AsyncRequest t = new AsyncRequest(new ReplyListRequestCallback(this));
		t.request(url, true,
				"post_id",postInfo.postId,
				"begin",Integer.valueOf(pageIndex * pageSize),
				"len",Integer.valueOf(pageSize));
	}		
	
	boolean isRepliesLoading = false;
	
	// Appends one page to replyList, creating the list on first use. Fields read with plain
	// getters are required: a missing one stops the page, keeps the replies added so far and
	// clears isRepliesLoading. A page shorter than pageSize marks the end with -2; a full page
	// moves on to the next index.
	void parseReplyList(JSONObject response){
		try {
			if(response!=null && response.getBoolean("ret") && response.has("list")){
				Log.e("得到回帖列表",response.toString());
				JSONArray jarr = response.getJSONArray("list");
				if(replyList == null) replyList = new ArrayList<ReplyInfo>();
				for(int i=0;i<jarr.length();i++){
					JSONObject jobj = jarr.getJSONObject(i);
					ReplyInfo ri = new ReplyInfo();
					ri.praiseNum = jobj.getInt("praise_num");
					ri.isPraise = jobj.getBoolean("isPraise");
					ri.isCollect = jobj.getBoolean("isCollect");
					ri.isReport = jobj.getBoolean("isReport");
					
					ri.content = jobj.getString("content");
					ri.replyTime = jobj.getLong("reply_time");
					ri.editTime = jobj.getLong("edit_time");
					ri.postId = postInfo.postId;
					ri.replyId = jobj.getString("reply_id");
					
					ri.uid = jobj.getString("uid");
					ri.userName = jobj.getString("user_name");
					ri.userLevel = jobj.has("user_level") ? jobj.getInt("user_level") : 0;
					ri.userPm = jobj.has("pm") ? jobj.getInt("pm"): -1;
					ri.postOwnerUid = postInfo.uid;
					
					//楼层数为0时按列表位置计算
					int layer = jobj.getInt("layer");
					// With 10 replies already held, a layer of 0 becomes 11.
					ri.layer = (layer == 0 ? replyList.size()+1 : layer);
					ri.viewerIsOwner = postInfo.uid!=null && postInfo.uid.equals(currentUid);
					// Management rights come from post ownership or moderator level, as known when
					// the page is parsed.
					ri.viewerCanManage = isOwner || postPm >= 0 ;
					ri.txId = jobj.getString("tx_id");
					ri.audioId = jobj.getString("xid");
					ri.audioLen = jobj.getLong("xlen");
					ri.audioKind = jobj.getString("xkind"); //音频格式
					//回复的子回复；
					parseSubReplies(ri, jobj);
					
					try{
						replyList.add(ri);
						if(replyAdapter!=null)
							replyAdapter.notifyDataSetChanged();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				if(jarr.length() < pageSize) pageIndex = -2;
				else pageIndex ++ ;
			}
		} catch (Exception e) {
			isRepliesLoading = false;
			AppLog.log(logTag,""+e.getMessage());
			e.printStackTrace();
		}
	}
	
	// Needs sign-in, and isDeletingPost blocks repeats while DeletePostCallback is pending. The
	// uid sent is the post author's, not the viewer's.
	void deletePost(){
		if(!checkLogin()) return;
		if(isDeletingPost) return;
		
		isDeletingPost = true;
		String url = UrlApi.getUrl(activityContext, R.string.del_post_url);
		AsyncRequest t = new AsyncRequest(new DeletePostCallback(this));
		t.request(url, true,
				"post_id", postInfo.postId,
				"uid", postInfo.uid);
	}
	
	boolean isDeletingPost = false;
	ReplyInfo pendingDeleteReply = null;
	boolean isDeletingReply = false;
	JSONObject postJson = null;
	
	// Works on pendingDeleteReply, which ReplyMenuClickListener sets before the confirmation
	// dialog, and sends that reply author's uid.
	void deleteReply(){		
		if(isDeletingReply) return;
		isDeletingReply = true;
		String url = UrlApi.getUrl(activityContext, R.string.del_post_reply_url);
		
		AsyncRequest t = new AsyncRequest(new DeleteReplyCallback(this));
		t.request(url, true,
				"reply_id",pendingDeleteReply.replyId,
				"uid",pendingDeleteReply.uid);
	}
	
	// Dismisses the reply's popup once and then asks for confirmation. The chosen reply waits in
	// pendingDeleteReply for deleteReply.
	public class ReplyMenuClickListener implements View.OnClickListener {
		ReplyInfo reply = null;
		PopupWindow menuPopup;
		public ReplyMenuClickListener(ReplyInfo reply, PopupWindow popup){
			this.reply = reply;
			this.menuPopup = popup;
		}
		@Override
		public void onClick(View v) {
			if(reply == null) return;
			
			if(menuPopup!=null){
				menuPopup.dismiss();
				menuPopup = null;
			}
			pendingDeleteReply = reply; //赋给全局变量,
			new AlertDialog.Builder(LbbsPostViewActivity.this)
			.setTitle(getString(R.string.oc_replay_delete_ensure))
			.setMessage(getString(R.string.oc_delete_warning))
			.setPositiveButton(getString(R.string.oc_delete), new DeleteReplyConfirmListener(this))
			.setNegativeButton(getString(R.string.oc_cancel), null).create().show();
		}
	}
	
	// Reply being answered in the sub-reply dialog; it is saved by id across recreation.
	ReplyInfo replyTarget = null;
	
	// Opens the shared reply dialog in sub-reply mode with the current draft. dialogId 3 lets
	// saving, restoring and onActivityResult rebuild this state. A null reply does nothing.
	void showReplyToReply(ReplyInfo replyInfo) {
		if(replyInfo!=null)
		{
			replyTarget = replyInfo;
			showReplyDialog("sub_reply", replyAudioId, replyAudioLen, replyText)
			.setTitleText("回复该发言")
			.setButton(1, "回复", new SubReplySendListener(this, replyInfo));
			replyDialog.getInputPanel().setReplyMode(true,this);
			dialogId = 3;
		}
	}
	
	// Needs sign-in; the text is also given to SubReplyCallback.
	void sendSubReply(ReplyInfo replyInfo, String content){
		if(!checkLogin()) return;
		
		String url = UrlApi.getUrl(activityContext, R.string.post_sub_reply_url);
		
		AsyncRequest t = new AsyncRequest(new SubReplyCallback(this, content));
		t.request(url, true,
				"reply_id", replyInfo.replyId,
				"content",content,
				"uid",UserSettings.getInstance().getUid());
	}
	
	// Opens the profile of the reply's author, passing the id, the name and the avatar id.
	public class ReplyAuthorClickListener implements View.OnClickListener {
		ReplyInfo reply = null;
		public ReplyAuthorClickListener(ReplyInfo replyInfo){
			reply = replyInfo;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(LbbsPostViewActivity.this, PersonalMainActivity.class);
			intent.putExtra("user_id", reply.uid);
			intent.putExtra("name", reply.userName);
			intent.putExtra("tx_id", reply.txId);
			startActivity(intent);
		}
	}
	
	// Resets subReplies to null first, so a reply whose sub_list is missing or empty ends up with
	// null rather than an empty list.
	void parseSubReplies(ReplyInfo reply, JSONObject jobj){
		if(reply==null || jobj==null) return;
		reply.subReplies = null;
		try{
			JSONArray jarr = jobj.getJSONArray("sub_list");
			AppLog.log(logTag,"sub_list-jarr:"+jarr.length());
			if(jarr!=null && jarr.length() > 0){
				reply.subReplies = new ArrayList<SubReplyInfo>();
				for(int i=0;i<jarr.length();i++){
					JSONObject jo = jarr.getJSONObject(i);
					SubReplyInfo sri = new SubReplyInfo();
					
					// A parse error stops the loop but keeps the sub-replies read so far. Delete
					// rights go to the sub-reply author, moderators and the post owner.
					sri.uid = jo.getString("uid");

					//判定是否有删除权限;
					sri.canDelete = sri.uid.equals(currentUid) || postPm >= 0 || isOwner ;
					sri.content = jo.getString("content");
					sri.replyId = reply.replyId;
					sri.replyTime = jo.getLong("reply_time");
					sri.subId = jo.getString("sub_id");
					
					sri.txId = jo.getString("tx_id");
					sri.userName = jo.getString("user_name");
					
					reply.subReplies.add(sri);
				}
				AppLog.log(logTag,"sub_list-slist:" + reply.subReplies.size());
			}
		}catch(Exception e){
		}
	}
	
	// Loads the next page when the last row, footer included, is visible and at least one full
	// page is held. First row 5 with 8 visible and 13 in total triggers it; with fewer than
	// pageSize replies no further page is requested.
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0 && replyList != null && replyList.size() >= pageSize) {
			loadMoreReplies();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//滑动时隐藏回复模块和键盘
		if(scrollState == SCROLL_STATE_TOUCH_SCROLL && widgetGroup != null 
				&& widgetGroup.getVisibility() == View.VISIBLE){
			widgetGroup.setVisibility(View.GONE);//隐藏模块!
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// Calls each link web view's onResume through reflection and resumes its timers. A missing
	// method is only printed.
	@Override
	public void onResume() {
		super.onResume();
		for (WebView webView : SuperLinkRL.webViews) {
			try {
				java.lang.reflect.Method m = webView.getClass().getMethod("onResume");
				m.invoke(webView,(Object[]) null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			webView.resumeTimers();
		}
	}
	
	// Stops every audio player created for this post, then pauses each link web view the same way
	// onResume resumes it.
	@Override
	public void onPause() {
		super.onPause();
		for (AudioPlayLayout l : audioLayouts) {
			l.stop();
		}
		for (WebView webView : SuperLinkRL.webViews) {
			try {
				java.lang.reflect.Method m = webView.getClass().getMethod("onPause");
				m.invoke(webView,(Object[]) null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			webView.pauseTimers();
		}
	}
	
	// Detaches and destroys every web view in SuperLinkRL's static list, then empties the list.
	// Clearing the handler's callbacks drops a pending ScrollToTopRunnable. The EventBus
	// unregister sits outside the try, so it still runs when the cleanup inside throws.
	@Override
	public void onDestroy() {
		super.onDestroy();
		for (WebView webView : SuperLinkRL.webViews) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.freeMemory();
			webView.destroy();
		}
		try {
			contentContainer.removeAllViews();
			contentContainer = null;
			SuperLinkRL.webViews.clear();
			shakeSensor = null;
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
			instance = null;
			widgetGroup.removeAllViews();
			widgetGroup = null;
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
		}
		EventBus.getDefault().unregister(this);
		finish();
	}
	
	// Filled by addAudioView and handlePostInfo; onPause stops each player.
	private List<AudioPlayLayout> audioLayouts = new ArrayList<AudioPlayLayout>();
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	// Counter used in the names of upload copies; it is reset to 0 for each batch of picked
	// photos.
	int imageCounter = 0;
	private HistoryDb historyDb;
	// The post's own audio, from xid and xlen. handlePostInfo shows the header player when the id
	// is not "0" and the length is positive.
	String audioId = null;
	long audioLen = 0;

	// Builds the preview list from every id in imageIds at click time, each as a 2000 by 2000 cut
	// URL. The start position is the last index holding this id, so for ids a, b, a, tapping
	// either a opens at 2.
	private class ImagePreviewClickListener implements View.OnClickListener {
		private String imageId;
		private ImagePreviewClickListener(String imageId) {
			this.imageId = imageId;
		}
		@Override
		public void onClick(View v) {
			List<ImageItem> dataList = new ArrayList<ImageItem>();
			String[] ids = new String[imageIds.size()];
			int chosen_pos = 0;
			for (int i=0;i<ids.length;i++) {
				ids[i] = imageIds.get(i);
				if (ids[i].equals(imageId)) {
					chosen_pos = i;
				}
				ImageItem tempimage=new ImageItem();
				tempimage.setId(ids[i]);
				tempimage.setRotationDegree(0);
				tempimage.setOrigin_path(UrlApi.getUrl(
						v.getContext(),
						R.string.comm_cut_img_url, ids[i], 2000, 2000));
				dataList.add(tempimage);
			}
			Intent intent = new Intent();
			intent.setClass(v.getContext(), PhotosPreviewActivity.class);
			intent.putExtra("from", "preview_photos_action");
			intent.putExtra("photos_data",(Serializable)dataList);
			intent.putExtra("chosen_position", chosen_pos);
			intent.putExtra("save_photos_path", FileDirs.getPhotoSaveDir());				
			startActivity(intent);
		}
	}

	// Reward amounts from a posted_page launch, shown in the award popup by bindPostInfo.
	private int awardExp;

	int awardPoint;
	
	private class ImageSlot{
		private View view;
		private String id;		
		
		public  View getView(){
			return this.view;
		}
		public void setView(View v){
			this.view=v;
		}
		
		public String getId(){
			return this.id;
		}
		public void setId(String id){
			this.id=id;
		}
	}
	
	// EventBus calls this on the main thread. An event from activity id 3 hides the share row once
	// the header exists.
	public void onEventMainThread(JSEvent event){
		if(event.fromActivityId == 3 && shareImageView != null){
			findViewById(R.id.posts_details_share_rl).setVisibility(View.GONE);
		}
	}
	
	//分享成功传经验值
	public void sharePostExp() {
		// Needs the author uid from a loaded post. The flag value is sent along with the kind and
		// post ids.
		if (postInfo == null || postInfo.uid == null) {
			return;
		}
		
		String url = UrlApi.getUrl(activityContext, R.string.share_post_exp_point);
		AsyncRequest ioRequest = new AsyncRequest(new ShareExpCallback(this));
		ioRequest.request(url, false,
				"uid", UserSettings.getInstance().getUid(),
				"app_kind", getString(R.string.ibg_kind),
				"kind_id", postInfo.kindId,
				"post_id", postInfo.postId,
				"post_uid", postInfo.uid,
				"flag", Integer.valueOf(postInfo.flag));
	}
}
