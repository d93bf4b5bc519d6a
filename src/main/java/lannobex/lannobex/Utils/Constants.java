/*
 * Holds app-wide mutable session values, the request-signing helpers and the server endpoint
 * addresses. getTime and getToken build the tokenTime and token parameters that requests such as
 * UpdateAPK's version check send together.
 */
package lannobex.lannobex.Utils;

public  class Constants {


	/**
	 * These public static fields are shared, unsynchronized state that any class can read or
	 * overwrite.
	 */
	public static boolean LONGIN_BOOLEAN=false;
	public static String NAMEIMG;//头像
	public static String NAME;//用户名;
	public static int  ID=0;//id
	public  static boolean one;
	public static String INVITE="OFF";

	/**
	 * Appends "000" to the value Utils.toSecondsTimestamp returns; a result of "123" becomes
	 * "123000".
	 */
	public static String getTime(){
		return Utils.toSecondsTimestamp(Utils.getCurrentTime_Today())+"000";
	}
	/**
	 * Hashes a fixed prefix joined to a timestamp built the same way as getTime, reading the clock
	 * separately from any getTime call.
	 */
	public static String getToken(){
		String token=null;
		try {
			token= MD5Encoder.encode("TOKEN_SALT"+Utils.toSecondsTimestamp(Utils.getCurrentTime_Today())+"000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null if encoding threw, and callers still send it as the token parameter.
		return token;
	}


	/**查询广告图**/
	public static final String SHOWWELCOME="https://edu.example/webapp/websiteProfile/info?type=appConfig";
	/**首页数据**/
	public static final String HOME_HOT="https://edu.example/webapp/front/topCourse?";//热门课程
	/**
	 * Like the other full literal addresses here, these do not derive from MAIN_URL, so changing
	 * MAIN_URL does not move them.
	 */
	public static final String HOME_GOOD="https://edu.example/webapp/front/newCourse?";//精品课程
	public static final String HOME_FREE="https://edu.example/webapp/front/freeCourse?";//免费课程
	public static final String CREATEFAVORITES="https://edu.example/webapp/user/createfavorites?";//收藏课程
	public static final String DELETEFAVEORITE="https://edu.example/webapp/user/deleteFaveorite?";//取消收藏课程
	public static final String DISTRIBUTION="https://edu.example/webapp/uc/myInvite?";//推荐返佣
	/**接口主址**/
		public static final String MAIN_URL = "https://edu.example";
	public static final String TEST_MAIN_URL = "http://localhost";
	/**首页数据**/
	public static final String HOME_SHUFFING = MAIN_URL + "/webapp/websiteImages?typeId=27";//首页轮播图标识符id=27
	public static final String WELCOME = MAIN_URL + "/webapp/websiteImages?typeId=28";//开启页轮播图标识符id=28
	public static final String WELCOME_30 = MAIN_URL + "/webapp/websiteImages?typeId=30";//课程轮播图标识符id=30
	/** 登录模块接口 **/
	public static final String LOGIN="https://edu.example/webapp/login?";//登录
	public static final String USER_INFO="https://edu.example/webapp/queryUserById?";//查询用户信息
	public static final String COUPONS="https://edu.example/webapp/myCouPon?";//我的优惠券
	public static final String MYACCOUNT="https://edu.example/webapp/myAccount?";//我的账户
	public static final String ASSOCIATOR="https://edu.example/webapp/user/associator?";//分销员
	public static final String RECORDASSOCIATOR="https://edu.example/webapp/user/associatorRecord?";//分销记录
	public static final String BUY_ASSOCIATOR="https://edu.example/webapp/user/payassociator?";//购买免费会员
	/**
	 * REGISTERED, SETSHARESDK and ABOUT are the same address; callers pick the section through a
	 * "type" parameter.
	 */
	public static final String REGISTERED="https://edu.example/webapp/websiteProfile/info?";//设置注册的查询接口
	public static final String REGISTERED_SEND="https://edu.example/webapp/createuser?";//注册接口
	public static final String SENDVALIDATION="https://edu.example/webapp/sendPhoneRegister?";//手机验证码
	public static final String SENDCHECK="https://edu.example/webapp/user/findPassCheck?";//找回密码手机验证码
	public static final String SENDTOKEN="https://edu.example/webapp/user/changePwd?";//找回密码重置密码
	public static final String SENDEMAIL="https://edu.example/webapp/user/sendEmailCode?";//找回密码邮箱验证码
	/***第三方登录**/
	public static String APPID = "YOUR_WECHAT_APP_ID";
	public static String DownloadToken="";
	public static final String SUBMITLOGIN="https://edu.example/webapp/thirdLogin/return?";
	/**我的模块接口**/
	public static final String ON_DEMAND = MAIN_URL+"/webapp/video/url?";//点播地址
	public static final String COURSE = MAIN_URL+"/webapp/cou/list?";//课程列表
	public static final String FIND = MAIN_URL+"/webapp/front/discoverRecommend?";//发现列表
	public static final String LIVE = MAIN_URL+"/webapp/front/showLivelist?";//直播列表
	public static final String DETAILS = MAIN_URL+"/webapp/front/couinfo?";//课程详情
	/**
	 * Points to the web page path without "/webapp", unlike the API addresses around it.
	 */
	public static final String SHAREURL = "https://edu.example/front/couinfo?";//分享url
	public static final String DIRECTORY = MAIN_URL+"/webapp/front/kpoint?";//课程目录
	public static final String SEARCHRECOMMENDWORDS= MAIN_URL+"/webapp/exam/searchRecommendWords?";//搜索推荐词
	public static final String SEARCHRECOMMEND= MAIN_URL+"/webapp/front/searchRecommend?";//搜索推荐
	public static final String KPOINTDOWN = MAIN_URL+"/webapp/course/kpointDown?";//课程下载视频
	public static final String COUPON = MAIN_URL+"/webapp/coupon/queryByCourse?";//课程优惠券
	public static final String USECOUPON = MAIN_URL+"/webapp/coupon/check?";//核对课程优惠券优惠金额
	public static final String SUBMITORDER = MAIN_URL+"/webapp/addOrder?";//提交订单
	public static final String REQUESTDATA = MAIN_URL+"/webapp/order/payStatus?";
	public static final String ANEWTWO = MAIN_URL+"/webapp/order/repay?";
	public static final String COURSE_COMMENT = MAIN_URL+"/webapp/ajax/queryCommon?";//课程评论
	public static final String COURSE_COMMENT_RELEASE = MAIN_URL+"/webapp/ajax/addcomment?";//发布课程评论
	public static final String  QUESTION_NOT_FAVORITE= MAIN_URL+"/webapp/exam/notFavorite?";//删除收藏试题
	public static final String  MECOURSE= MAIN_URL+"/webapp/myCourse?";//我的课程
	public static final String  COLLECTION= MAIN_URL+"/webapp/user/myFavorites?";//收藏列表
	public static final String  COURSECARD= MAIN_URL+"/webapp/course/activationcard?";//纯激活码下单
	public static final String  ORDERALL= MAIN_URL+"/webapp/myOrderList?";//个人订单列表
	public static final String  ORDERALL_CANCEL= MAIN_URL+"/webapp/cancleoder?";//取消个人订单列表
	public static final String  MESSAGE= MAIN_URL+"/webapp/queryUnReadLetter?";//未读消息数
	public static final String  REMOVEMESSAGE= MAIN_URL+"/webapp/delLetterInbox?";//删除用户信息
	public static final String  MEMESSAGE= MAIN_URL+"/webapp/letter?";//消息信息
	public static final String  MODIFYPWD= MAIN_URL+"/webapp/updatePwd?";//修改密码
	/**
	 * Upload and report addresses sit under "/image" rather than "/webapp".
	 */
	public static final String  UPLOADING= MAIN_URL+"/image/appupload?";//上传头像
	public static final String  PERSONALMODIFY= MAIN_URL+"/webapp/updateUser?";//修改个人其他资料
	public static final String  UPLOADINGHIDE= MAIN_URL+"/webapp/user/updateImg?";//修改个人头像
	public static final String  SENDCRASHHANDLER= MAIN_URL+"/image/uploadfile?";//用户行为上报
	public static final String SOCKET = "https://edu.example:3000";//socket
	public static final String ANEW="https://edu.example/webapp/order/repayInfo?";//支付成功界面
	/**
	 * These two use a different host from MAIN_URL and are written out in full.
	 */
	public static final String SENDMEASSAGE="https://live.example/api/JiaoYuUserInfo/dmsMsgPublish?";//发送消息
	public static final String AODIANYUN="https://live.example/api/RoomAssist/getDmsConfig?";//奥点云直播
	public static final String ALI_VIDEO = MAIN_URL + "/front/ajax/videoPlay?";//富文本视频
	/**绑定账户**/
	public static final String NEWACCOUNT="https://edu.example/webapp/user/bundingNew?";//绑定新账户
	public static final String OLDACCOUNT="https://edu.example/webapp/user/bundingOld?";//绑定老账户
	public static final String SETSHARESDK="https://edu.example/webapp/websiteProfile/info?";//分享插件设置

	/**
	 * UpdateAPK posts type=appAboutUs here and reads android_version and android_downUrl from the
	 * reply's entity object.
	 */
	public static final String ABOUT="https://edu.example/webapp/websiteProfile/info?";//关于我们



}
