/*
 * Retrofit converter factory that returns the same converter for every response type. The
 * converter buffers the body as UTF-8 text and returns it directly for String results. For bean
 * types it fills a new instance through ResponseBean.parse. Other raw types, after a separate
 * check for Void, yield null, as does any parse error.
 */
package com.mitaren.http.net;

import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.http.bean.ResponseBean;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 将json字符串转换为对象
 */
public class JsonConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The annotations and retrofit arguments are ignored; only the declared type matters.
        TypeToken<?> t = TypeToken.get(type);
        return new JsonBodyConverter(t);
    }


    class JsonBodyConverter<T> implements Converter<ResponseBody, T> {
        private TypeToken<T> javaType;

        public JsonBodyConverter(TypeToken<T> t) {
            javaType = t;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // A length of 0 returns null at once; an unknown length of -1 still goes on to read
            // the body.
            if (value.contentLength() != 0) {
                BufferedSource source = value.source(); // BufferedSource the HTTP response body.
                try {
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                } catch (IOException e) {
                    e.printStackTrace();
                    // Buffering failures are rethrown so Retrofit reports them through onFailure;
                    // errors after this point are only logged.
                    throw e;
                }
                try {
                    Class cls = javaType.getRawType();
                    if (cls == Void.class) {
                        return (T)cls.newInstance();
                    }
                    String content = null;
                    Buffer buffer = source.buffer();
                    Charset charset = Charset.forName("UTF-8");
                    // readString consumes the buffer, so the body can be read only once here.
                    content = buffer.readString(charset);
                    if (cls == String.class) {
                        return (T)content;
                    }
                    // Bean types need an accessible no-argument constructor, since newInstance
                    // creates them before parse fills them.
                    Object instance = javaType.getRawType().newInstance();
                    if (instance instanceof ResponseBean) {
                        ResponseBean responseBean = (ResponseBean)instance;
                        responseBean.parse(content);
                        return (T)instance;
                    }
                } catch (Throwable e) {
                    AppLogger.error(e);
                }
            }
            return null;
        }
    }
}
