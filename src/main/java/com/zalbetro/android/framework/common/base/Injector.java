package com.zalbetro.android.framework.common.base;

import android.view.View;

import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.lang.reflect.Field;

/**
 * Fills each @LKInjectView field of a screen, up to the framework's base class, with the view of that id.
 */
final class Injector {

    private Injector() {
    }

    interface Finder {
        View find(int id);
    }

    static void inject(Object target, Class<?> stop, Finder finder) {
        for (Class<?> c = target.getClass(); c != stop; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                LKInjectView inject = field.getAnnotation(LKInjectView.class);
                if (inject != null) {
                    field.setAccessible(true);
                    try {
                        field.set(target, finder.find(inject.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
