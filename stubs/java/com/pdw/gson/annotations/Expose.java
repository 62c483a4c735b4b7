// Stand-in for the com.pdw.gson repackaged Gson's Expose: a marker that plain Gson ignores.
package com.pdw.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface Expose {
}
