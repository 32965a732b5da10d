/*
 * Keeps one instance of every Zicox subclass, created through its no-argument constructor during a
 * package scan at class initialisation, and returns the one accepting a name.
 */
package com.sf.tdop.ascs.sdk.printer.os.driver;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.joor.Reflect;
import org.reflections.Reflections;

/**
 *
 * 致晨 驱动
 *
 */
public abstract class Zicox extends AbstractDriver {

    private static final Set<Zicox> DRIVERS;

    static {
        DRIVERS = new HashSet<>();
        Reflections                reflections;
        Set<Class<? extends Zicox>> clazzes;
        reflections = new Reflections(Zicox.class.getPackage().getName());
        clazzes     = reflections.getSubTypesOf(Zicox.class);
        clazzes.forEach(p -> {DRIVERS.add(Reflect.onClass(p).create().get()); });
    }

    public static Zicox create(String name) {
        // Names without Zicox in any case, or null, get null; since the set is a HashSet, which of
        // two matching drivers is found first is not fixed.
        if (StringUtils.containsIgnoreCase(name, "Zicox")) {
            Optional<Zicox> optional = DRIVERS.stream().filter(p -> p.identify(name)).findFirst();
            if (optional.isPresent()) {
                return optional.get();
            }
        }
        return null;
    }

}
