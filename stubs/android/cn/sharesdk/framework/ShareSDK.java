// Stand-in for the ShareSDK sign-in service (no sign-in service here): hands out one Platform object
// per name (QQ, Wechat, SinaWeibo).
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    static {
        platforms.put(QQ.NAME, new QQ());
        platforms.put(Wechat.NAME, new Wechat());
        platforms.put(SinaWeibo.NAME, new SinaWeibo());
    }

    public static Platform getPlatform(String name) {
        return platforms.get(name);
    }
}
