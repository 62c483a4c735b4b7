package com.nortalix.meixian.util;

import android.app.Activity;
import android.view.View;

import com.nortalix.meixian.common.ViewMapping;

import java.lang.reflect.Field;

/**
 * 根据 @ViewMapping 设置界面布局并绑定控件
 */
public class ViewMappingUtil {

	/**
	 * 类上的 @ViewMapping 作为 activity 的布局，字段上的 @ViewMapping 从 activity 中查找控件
	 */
	public static void mapView(Object target, Activity activity) {
		ViewMapping layout = target.getClass().getAnnotation(ViewMapping.class);
		if (layout != null) {
			activity.setContentView(layout.id());
		}
		mapView(target, activity.getWindow().getDecorView());
	}

	/**
	 * 字段上的 @ViewMapping 从 view 中查找控件
	 */
	public static void mapView(Object target, View view) {
		for (Field field : target.getClass().getDeclaredFields()) {
			ViewMapping mapping = field.getAnnotation(ViewMapping.class);
			if (mapping == null) {
				continue;
			}
			field.setAccessible(true);
			try {
				field.set(target, view.findViewById(mapping.id()));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
