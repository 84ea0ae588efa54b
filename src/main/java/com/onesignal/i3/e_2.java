package com.onesignal.i3;

import com.onesignal.OneSignal;
import com.onesignal.h2;
import com.onesignal.l1;
import com.onesignal.y0;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Holds two handlers keyed by b.f and d_2.f, built in the constructor and sharing one c_2.
 */
public class e_2 {
    private c_2 b_3;
    private ConcurrentHashMap<String, a> a_4;

    public e_2(l1 logger, y0 taskRouter) {
        a_4 = new ConcurrentHashMap<>();
        b_3 = new c_2(logger);

        a_4.put(b.f, new b(b_3, taskRouter));
        a_4.put(d_2.f, new d_2(b_3, taskRouter));
    }

    public void a(h2.e_2 listener) {
        b_3.a(listener);
    }

    public a b() {
        return a_4.get(b.f);
    }

    public a d() {
        return a_4.get(d_2.f);
    }

    public List<a> a() {
        List<a> allHandlers = new ArrayList<>();

        // The d() entry goes first, then b(); absent entries are skipped.
        a secondaryHandler = d();
        if (secondaryHandler != null)
            allHandlers.add(secondaryHandler);

        a primaryHandler = b();
        if (primaryHandler != null)
            allHandlers.add(primaryHandler);

        return allHandlers;
    }

    public List<a> b(OneSignal.o state) {
        List<a> handlers = new ArrayList<>();

        // When state.a() holds, no handlers are returned.
        if (state.a())
            return handlers;

        if (state.b()) {
            a secondaryHandler = d();
            if (secondaryHandler != null)
                handlers.add(secondaryHandler);
        }

        a primaryHandler = b();
        if (primaryHandler != null)
            handlers.add(primaryHandler);

        return handlers;
    }

    public a a(OneSignal.o state) {
        // Returns d() only when state.c() holds, otherwise null.
        if (state.c())
            return d();
        return null;
    }

    public void a(JSONObject jsonObject, List<com.onesignal.i3.f.a> actions) {
        for (com.onesignal.i3.f.a action : actions) {
            // Only NOTIFICATION actions are dispatched; other types are ignored.
            switch (action.c()) {
                case NOTIFICATION:
                    d().a(jsonObject, action);
                    break;
            }
        }
    }

    public List<com.onesignal.i3.f.a> c() {
        List<com.onesignal.i3.f.a> actions = new ArrayList<>();
        // Order follows the map's iteration order, not the insertion order.
        for (a handler : a_4.values())
            actions.add(handler.d());
        return actions;
    }

    public List<com.onesignal.i3.f.a> e() {
        List<com.onesignal.i3.f.a> actions = new ArrayList<>();
        for (a handler : a_4.values())
            if (!(handler instanceof b))
                actions.add(handler.d());
        return actions;
    }

    public void f() {
        for (a handler : a_4.values())
            handler.l();
    }
}
