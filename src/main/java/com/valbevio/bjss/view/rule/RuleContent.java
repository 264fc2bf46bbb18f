/*
 * Supplies fixed Chinese texts from one lazily created instance. The instance holds no state; each
 * method returns the same constant string on every call.
 */
package com.valbevio.bjss.view.rule;

/**
 * 规则文字：创建圆桌的规则，以及首次登录时弹窗里的隐私政策摘要。
 * 完整的协议网页由 ActivityRule 按类型打开。
 */
public class RuleContent {

    private static RuleContent instance;

    private RuleContent() {
    }

    /**
     * The lock is taken only while the instance is still null. The second check inside the lock
     * stops two threads that both saw null from each creating one.
     */
    public static RuleContent getInstance() {
        if (instance == null) {
            synchronized (RuleContent.class) {
                if (instance == null) {
                    instance = new RuleContent();
                }
            }
        }
        return instance;
    }

    //圆桌创建规则
    public String getRoomRule() {
        // The rules are joined with newlines, so a text view shows one numbered rule per line.
        return "1. 圆桌的创建者即为主持人，坐在主持人麦位上，可以邀请成员上麦、同意成员的上麦申请，也可以让麦上的成员下麦。\n"
                + "2. 创建者可以在圆桌管理中开启或关闭圆桌，关闭后所有人不可以再聊天；也可以解散圆桌，解散后不可恢复。\n"
                + "3. 创建时可以为圆桌设置进入所需的麦芒，其他成员支付后方可进入。\n"
                + "4. 请大家友好交流，不得发布违法违规、色情暴力、广告营销等内容，违者将被移出圆桌，情节严重的将被封禁账号。\n"
                + "5. 未成年人请酌情使用。";
    }

    //隐私政策摘要（首次登录时弹窗展示）
    public String getUseHuaWei() {
        // The text is returned unchanged on every call, with items separated by newlines.
        return "欢迎使用！我们依据相关法律法规制定了《服务协议》和《隐私保护指引》，请您在使用前仔细阅读并充分理解：\n"
                + "1. 为向您提供登录、发布、评论、语音圆桌等服务，我们会在您同意后收集手机号、设备信息等必要信息。\n"
                + "2. 相机、麦克风、相册、存储、位置等权限不会默认开启，只有在您使用相关功能并同意后才会调用。\n"
                + "3. 未经您的同意，我们不会向第三方提供您的个人信息。\n"
                + "4. 您可以查询、更正、删除您的个人信息，也可以注销账号。\n"
                + "点击“同意”即表示您已阅读并同意上述协议。";
    }
}
