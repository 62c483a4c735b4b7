package com.nortalix.meixian.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p><b>Note:</b> 用于根据注解绑定界面布局中的控件</p>
 * <p>
 * 该注解需要注解在控件对应的变量上
 * <pre><code>@ViewMapping(id = R.id.txt_demo)
 *  private TextView mDemoText</code></pre>
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewMapping {
    /**
     * 获取绑定的控件的id值
     */
    int id();
}
