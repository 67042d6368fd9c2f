/*
 * Wraps an OkHttp Cookie so that it can be passed through Java serialization. Both Cookie fields
 * are transient, so the default mechanism writes neither of them. writeObject streams nine fields
 * by hand, and readObject reads them back and rebuilds a Cookie with Cookie.Builder. getCookie
 * returns the rebuilt cookie when there is one, and otherwise the cookie given to the constructor.
 */
package com.evmeto.tv.frame.net.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableHttpCookie implements Serializable {

    /**
     * A stream is only accepted by readObject if the value stored in it matches this one.
     */
    private static final long serialVersionUID = 6374381323722046732L;

    private transient final Cookie cookie;
    private transient Cookie clientCookie;

    public SerializableHttpCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * 因为Cookie里面的成员变量有些是没法序列化的，所以只能自己手动控制序列化传输，自定义自己的Cookie类也可以
     * 这里采用最常用的字段，其他的字段可以自己加
     * @param out
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    /**
     * Fields must be read in exactly the order writeObject wrote them, and changing only one side
     * corrupts every stored cookie. The final cookie field is not restored, so after
     * deserialization it stays null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String)in.readObject();
        String value = (String)in.readObject();
        long expiresAt = in.readLong();
        String domain = (String)in.readObject();
        String path = (String)in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        boolean persistent = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        builder = builder.expiresAt(expiresAt);
        // A host-only cookie is rebuilt with hostOnlyDomain so that it keeps matching only that
        // exact host; domain would let it match subdomains as well.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        clientCookie = builder.build();
    }

    /**
     * After deserialization only clientCookie is set, and for a newly constructed wrapper only
     * cookie is set, so this returns whichever one exists.
     */
    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }
}
