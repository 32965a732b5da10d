/*
 * Keeps one instance of every Toshiba subclass, found by scanning this package and its subpackages
 * at class initialisation, and returns the one whose identify accepts a name.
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
 * 东芝 驱动
 *
 */
public abstract class Toshiba extends AbstractDriver {

    private static final Set<Toshiba> DRIVERS;

    static {
        DRIVERS = new HashSet<>();
        Reflections              reflections;
        Set<Class<? extends Toshiba>> clazzes;
        reflections = new Reflections(Toshiba.class.getPackage().getName());
        clazzes = reflections.getSubTypesOf(Toshiba.class);
        clazzes.forEach(p -> {DRIVERS.add(Reflect.onClass(p).create().get());});
    }

    public static Toshiba create(String name) {
        // Names not containing Toshiba in any case, including null, skip the lookup and get null;
        // otherwise the first driver whose identify returns true is returned.
        if (StringUtils.containsIgnoreCase(name, "Toshiba")) {
            Optional<Toshiba> optional = DRIVERS.stream().filter(p -> p.identify(name)).findFirst();
            if (optional.isPresent()) {
                return optional.get();
            }
        }
        return null;
    }

}
