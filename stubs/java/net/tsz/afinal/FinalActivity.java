// Stand-in for the afinal library's FinalActivity: an android.app.Activity whose setContentView
// fills the @ViewInject fields of the activity by reflection and wires their click methods.
package net.tsz.afinal;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FinalActivity extends Activity {

    private static final String TAG = "FinalActivity";

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectViews();
    }

    /** Fills every @ViewInject field declared from the runtime class up to FinalActivity. */
    private void injectViews() {
        View root = getWindow().getDecorView();
        // Walks fields from the runtime class up to FinalActivity, so a base activity's
        // @ViewInject fields are filled too; afinal reads only the runtime class's own declared
        // fields.
        for (Class<?> c = getClass(); c != null && c != FinalActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.e(TAG, "cannot inject " + c.getName() + "." + field.getName(), e);
                    continue;
                }
                // Only click is wired here; afinal's @ViewInject also names long-click, item-click
                // and select handlers.
                if (view != null && inject.click().length() > 0) {
                    setClick(view, inject.click());
                }
            }
        }
    }

    private void setClick(View view, String methodName) {
        final Method method = findClickMethod(methodName);
        if (method == null) {
            Log.e(TAG, "no method " + methodName + "(View) in " + getClass().getName());
            return;
        }
        view.setOnClickListener(v -> {
            try {
                method.invoke(FinalActivity.this, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        });
    }

    private Method findClickMethod(String name) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, View.class);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
