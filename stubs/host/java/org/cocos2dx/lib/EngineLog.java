// Stand-in for the engine's native (C++/script) side: the shadows of the bridges' native methods
// report here; it prints each call and keeps the list for the launcher and the tests.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EngineLog {
    private static final List<String> CALLS = new CopyOnWriteArrayList<>();

    public static void call(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i > 0 ? ", " : "").append(args[i]);
        }
        String line = sb.append(')').toString();
        CALLS.add(line);
        System.out.println("[engine] " + line);
    }

    public static List<String> calls() {
        return new ArrayList<>(CALLS);
    }

    public static void clear() {
        CALLS.clear();
    }
}
