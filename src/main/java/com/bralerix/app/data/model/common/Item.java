package com.bralerix.app.data.model.common;

/** Marker for anything a list of the app shows. */
public interface Item {
}
