/*
 * Wraps the ZhugeSDK singleton so that callers can report analytics events with one call each.
 * Most methods pack their arguments into a fresh JSONObject under fixed property keys and pass it
 * to track with an event name from ZhuGeConstants. The login and registration methods instead take
 * the event name from the caller. inDuration and outDuration forward a name to startTrack and
 * endTrack, so a timing is paired only through that shared string. The object keeps no state of
 * its own besides the SDK handle, so calls need no set order among themselves.
 */
package com.normerex.kiki.utils

import android.content.Context
import android.text.TextUtils

import com.normerex.kiki.constants.ZhuGeConstants
import com.zhuge.analysis.stat.ZhugeSDK

import org.json.JSONObject

object ZhuGeUtils{
    /**
     * Fetched once, when the object is first used, and shared by every method below. Because it is
     * a public val, callers can also reach the SDK directly.
     */
    val instance: ZhugeSDK = ZhugeSDK.getInstance()

    @JvmStatic
    fun  exchangeCamera(context: Context){
        instance.track(context, ZhuGeConstants.VIDEO_EXCHAGE_CAMERA)
    }
    @JvmStatic
    fun  videoCallFailed(context: Context ,toUserId:String,errorReason:String){
        val obj = JSONObject()
        // Each call builds a new JSONObject, so properties never leak between events.
        obj.put("被叫方userId",toUserId)
        obj.put("失败原因",errorReason)
        instance.track(context, ZhuGeConstants.VIDEO_CALL_ERROR,obj)
    }

    @JvmStatic
    fun  videoCallCancel(context: Context ,toUserId:String){
        val obj = JSONObject()
        obj.put("被叫方userId",toUserId)
        instance.track(context, ZhuGeConstants.VIDEO_CALL_CANCEL,obj)
    }

    @JvmStatic
    fun  videoCalledCancel(context: Context,toUserId:String){
        val obj = JSONObject()
        // The caller-side key is used here, while videoCallCancel files toUserId under the
        // callee-side key. The parameter name is the same, but the property it lands in differs.
        obj.put("拨打方userId",toUserId)
        instance.track(context, ZhuGeConstants.VIDEO_CALLED_CANCEL,obj)
    }

    @JvmStatic
    fun  videoCallStart(context: Context ,toUserId:String,businessId:String,source :String){
        val obj = JSONObject()
        obj.put("被叫方userId",toUserId)
        obj.put("房间ID",businessId)
        obj.put("来源",source)
        instance.track(context, ZhuGeConstants.VIDEO_CALL_START,obj)
    }

    @JvmStatic
    fun  videoCallLeave(context: Context ,toUserId:String,businessId:String,callTime:String,leaveReason:String){
        val obj = JSONObject()
        obj.put("被叫方userId",toUserId)
        obj.put("房间ID",businessId)
        // callTime is a String, so the duration is reported as text rather than a number; callers
        // decide its format.
        obj.put("通话时长",callTime)
        obj.put("结束原因",leaveReason)
        instance.track(context, ZhuGeConstants.VIDEO_CALL_LEAVE,obj)
    }

    @JvmStatic
    fun  videoCalledStart(context: Context,toUserId: String, businessId: String,source :String ){
        val obj = JSONObject()
        obj.put("拨打方userId",toUserId)
        obj.put("房间ID",businessId)
        obj.put("来源",source)
        instance.track(context, ZhuGeConstants.VIDEO_CALLED_START,obj)
    }

    @JvmStatic
    fun  videoCalledLeave(context: Context ,toUserId:String,businessId:String,callTime:String,leaveReason:String){
        val obj = JSONObject()
        obj.put("拨打方userId",toUserId)
        obj.put("房间ID",businessId)
        obj.put("通话时长",callTime)
        // The reason goes under 挂断原因 here, but under 结束原因 in videoCallLeave, so the two leave
        // events keep their reasons in different properties.
        obj.put("挂断原因",leaveReason)
        instance.track(context, ZhuGeConstants.VIDEO_CALLED_LEAVE,obj)
    }

    @JvmStatic
    fun  videoCalledJoin(context: Context ,toUserId:String){
        val obj = JSONObject()
        obj.put("拨打方userId",toUserId)
        instance.track(context, ZhuGeConstants.VIDEO_CALLED_JOIN,obj)
    }

    @JvmStatic
    fun  videoCalledJoinError(context: Context ,toUserId:String,errorReason:String){
        val obj = JSONObject()
        obj.put("拨打方userId",toUserId)
        obj.put("失败原因",errorReason)
        instance.track(context, ZhuGeConstants.VIDEO_CALLED_JOIN_ERROR,obj)
    }

    @JvmStatic
    fun  imEnterPage(context: Context){
        instance.track(context, ZhuGeConstants.IM_ENTER_PAGE)
    }

    @JvmStatic
    fun  imEnterDialogue(context: Context ,toUserId:String ,source:String){
        val obj = JSONObject()
        // IM events identify the other party with the key 对方userId, not the caller or callee keys
        // used by the video events.
        obj.put("对方userId",toUserId)
        obj.put("来源",source)
        instance.track(context, ZhuGeConstants.IM_ENTER_DIALOGUE,obj)
    }

    @JvmStatic
    fun  imSendSuccess(context: Context,toUserId: String, msgType :String ){
        val obj = JSONObject()
        obj.put("对方userId",toUserId)
        obj.put("IM类型",msgType)
        instance.track(context, ZhuGeConstants.IM_SEND_SUCCESS,obj)
    }

    @JvmStatic
    fun  imSendFailed(context: Context ,toUserId:String,msgType :String,reason:Int){
        val obj = JSONObject()
        obj.put("对方userId",toUserId)
        obj.put("IM类型",msgType)
        // reason is an Int, so org.json stores it as a JSON number, unlike the string reasons in
        // the video events.
        obj.put("原因",reason)
        instance.track(context, ZhuGeConstants.IM_SEND_FAILED,obj)
    }

    @JvmStatic
    fun focusAdd(context: Context,userId: String ,source:String){
        val obj = JSONObject()
        // Follow events use a plain userId key with no role prefix.
        obj.put("userId",userId)
        obj.put("来源",source)
        instance.track(context, ZhuGeConstants.FOCUS_ADD,obj)
    }

    @JvmStatic
    fun focusRemove(context: Context,userId: String,source:String){
        val obj = JSONObject()
        obj.put("userId",userId)
        obj.put("来源",source)
        instance.track(context, ZhuGeConstants.FOCUS_REMOVE,obj)
    }

    @JvmStatic
    fun  focusList(context: Context){
        instance.track(context, ZhuGeConstants.FOCUS_LIST)
    }

    @JvmStatic
    fun  fansList(context: Context){
        instance.track(context, ZhuGeConstants.FANS_LIST)
    }

    @JvmStatic
    fun reportPage(context: Context,source: String){
        val obj = JSONObject()
        obj.put("来源",source)
        instance.track(context, ZhuGeConstants.REPORT_PAGE,obj)
    }

    @JvmStatic
    fun  report(context: Context,userId: String,reportType:String,reportContent:String){
        val obj = JSONObject()
        // reportContent is passed through as given under this key; the method does not check or
        // convert it.
        obj.put("对方userId",userId)
        obj.put("举报类型",reportType)
        obj.put("是否填写举报内容",reportContent)
        instance.track(context, ZhuGeConstants.REPORT,obj)
    }

    @JvmStatic
    fun  addBlacklist(context: Context,source: String){
        val obj = JSONObject()
        // Blacklist events carry only the source, with no user id.
        obj.put("来源",source)
        instance.track(context, ZhuGeConstants.BLACKLIST_ADD,obj)
    }

    @JvmStatic
    fun  removeBlacklist(context: Context,source: String){
        val obj = JSONObject()
        obj.put("来源",source)
        instance.track(context, ZhuGeConstants.BLACKLIST_REMOVE,obj)
    }

    @JvmStatic
    fun  clickOneKeyHi(context: Context){
        instance.track(context, ZhuGeConstants.ONE_KEY_HI_CLICK)
    }
    @JvmStatic
    fun  oneKeySuccess(context: Context,count :Int){
        val obj = JSONObject()
        // count is an Int and is reported as a number, for example 5 for five chosen users.
        obj.put("选取人数",count)
        instance.track(context, ZhuGeConstants.ONE_KEY_HI_SEND_SUCCESS,obj)
    }
    @JvmStatic
    fun  oneKeyFailed(context: Context ,reason :String){
        val obj = JSONObject()
        obj.put("失败原因",reason)
        instance.track(context, ZhuGeConstants.ONE_KEY_HI_SEND_FAILED,obj)
    }

    @JvmStatic
    fun  profileEnter(context: Context,userId :String ,nickname :String ,sex :Int,age:String,city:String,vip:Int,auth:Int){
        val obj = JSONObject()
        obj.put("userId",userId)
        obj.put("昵称",nickname)
        // sex, vip and auth are Ints and are stored as numbers, while age stays a String.
        obj.put("性别",sex)
        obj.put("年龄",age)
        obj.put("城市",city)
        obj.put("是否VIP",vip)
        obj.put("是否真人",auth)
        instance.track(context, ZhuGeConstants.PROFILE_ENTER,obj)
    }

    @JvmStatic
    fun  profilePhoto(context: Context){
        instance.track(context, ZhuGeConstants.PROFILE_PHOTO)
    }

    @JvmStatic
    fun  profileLike(context: Context ,userId:String){
        val obj = JSONObject()
        // Profile actions use yet another key, 对方用户userId, which is distinct from 对方userId in the
        // IM and report events.
        obj.put("对方用户userId",userId)
        instance.track(context, ZhuGeConstants.PROFILE_LIKE,obj)
    }

    @JvmStatic
    fun  profileGift(context: Context,userId: String){
        val obj = JSONObject()
        obj.put("对方用户userId",userId)
        instance.track(context, ZhuGeConstants.PROFILE_GIFT,obj)
    }

    /**
     * 进入欢迎界面
     */
    @JvmStatic
    fun  inWelcomePage(context: Context){
        instance.track(context, ZhuGeConstants.WELCOME_IN_PAGE)
    }

    /**
     * 开始事件计时
     */
    @JvmStatic
    fun inDuration(str:String){
        // No Context is needed; the SDK only records the start under this name until endTrack is
        // called with the same string.
        instance.startTrack(str)
    }

    /**
     * 结束事件计时，userId 不为空时一并上报
     */
    @JvmStatic
    fun outDuration(str:String,userId:String){
        val obj = JSONObject()
        // Kotlin rejects a null userId at the call boundary, so this branch only handles the empty
        // string. For example, outDuration("x", "") ends the timing with null properties, while
        // outDuration("x", "42") attaches {"userId":"42"}.
        if (TextUtils.isEmpty(userId)){
            instance.endTrack(str,null)
        }else {
            obj.put("userId",userId)
            instance.endTrack(str,obj)
        }
    }

    /**
     * 进入登陆页面
     */
    @JvmStatic
    fun  inLoginPage(context: Context ,loginInPage : String){
        // The event name comes from the caller, not ZhuGeConstants. A different spelling is
        // recorded as a separate event.
        instance.track(context,loginInPage)
    }

    /**
     * 登陆获取验证码
     */
    @JvmStatic
    fun  loginGetVerifyCode(context: Context ,getVerifyCode : String){
        instance.track(context,getVerifyCode)
    }

    /**
     * 登陆忘记密码
     */
    @JvmStatic
    fun  loginForgetPwd(context: Context ,loginForgetPwd : String){
        instance.track(context,loginForgetPwd)
    }

    /**
     * 进入忘记密码页面
     */
    @JvmStatic
    fun  forgetInPage(context: Context ,forgetPwdInPage : String){
        instance.track(context,forgetPwdInPage)
    }

    /**
     * 忘记密码获取验证码
     */
    @JvmStatic
    fun  forgetGetVerifyCode(context: Context ,forgetGetVerifyCode : String){
        instance.track(context,forgetGetVerifyCode)
    }

    /**
     * 忘记密码重置成功
     */
    @JvmStatic
    fun  forgetRestartSuccess(context: Context ,forgetRestartSuccess : String){
        instance.track(context,forgetRestartSuccess)
    }

    /**
     * 忘记密码重置失败
     */
    @JvmStatic
    fun  forgetRestartFailed(context: Context ,forgetRestartFailed : String,message: String){
        // An empty message sends the event with no properties at all, rather than an empty 失败原因
        // value.
        if (TextUtils.isEmpty(message)){
            instance.track(context,forgetRestartFailed)
        }else{
            val obj = JSONObject()
            obj.put("失败原因",message)
            instance.track(context,forgetRestartFailed,obj)
        }
    }
    /**
     * 注册获取图片验证码
     */
    @JvmStatic
    fun  registerImageVerify(context: Context ,registerImageVerify : String){
        instance.track(context,registerImageVerify)
    }

    /**
     * 注册获取短信验证码
     */
    @JvmStatic
    fun  registerGetVerifyCode(context: Context ,registerGetVerifyCode : String){
        instance.track(context,registerGetVerifyCode)
    }

    /**
     * 注册跳转到登陆页面
     */
    @JvmStatic
    fun  registerToLogin(context: Context ,registerToLogin : String){
        instance.track(context,registerToLogin)
    }

    /**
     * 注册账号
     */
    @JvmStatic
    fun  registerRegister(context: Context ,registerRegister : String){
        instance.track(context,registerRegister)
    }

    /**
     * 注册成功
     */
    @JvmStatic
    fun  registerSuccess(context: Context ,registerSuccess : String){
        instance.track(context,registerSuccess)
    }

    /**
     * 注册失败
     */
    @JvmStatic
    fun  registerFailed(context: Context ,registerFailed : String,message: String){
        // Unlike forgetRestartFailed, there is no empty check here, so an empty message is still
        // sent as 失败原因 with the value "".
        val obj = JSONObject()
        obj.put("失败原因",message)
        instance.track(context,registerFailed,obj)
    }

    /**
     * 选择头像点击开始
     */
    @JvmStatic
    fun  registerIconStart(context: Context ,registerIconStart : String){
        // Like the other registration steps, this only forwards the caller's event name, with no
        // properties.
        instance.track(context,registerIconStart)
    }

    /**
     * 选择生日点击下一步
     */
    @JvmStatic
    fun  registerBirthdayNext(context: Context ,registerBirthdayNext : String){
        instance.track(context,registerBirthdayNext)
    }

    /**
     * 选择性别点击下一步
     */
    @JvmStatic
    fun  registerSexNext(context: Context ,registerSexNext : String){
        instance.track(context,registerSexNext)
    }

    /**
     * 选择昵称点击下一步
     */
    @JvmStatic
    fun  registerNickNameNext(context: Context ,registerNickNameNext : String){
        instance.track(context,registerNickNameNext)
    }

    /**
     * 主页筛选条件上报（多个属性）
     */
    @JvmStatic
    fun screenConfirm(context: Context,startAge:String,endAge:String,gender:String,auth:Boolean,vip:Boolean){
        val obj = JSONObject()
        // The age bounds stay strings exactly as passed. auth and vip are Booleans and are stored
        // as JSON true or false.
        obj.put("最小年龄",startAge)
        obj.put("最大年龄",endAge)
        obj.put("性别",gender)
        obj.put("是否真人",auth)
        obj.put("是否vip",vip)
        instance.track(context, ZhuGeConstants.SCREEN_CONFIRM,obj)
    }
}
