/*
 * Keeps one instance of every SNBC subclass, built once by a package scan when the class
 * initialises, and hands out the one whose identify accepts a name.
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
 * 新北洋驱动
 *
 */
public abstract class SNBC extends AbstractDriver {

    private static final Set<SNBC> DRIVERS;

    static {
        DRIVERS = new HashSet<>();
        Reflections          reflections;
        Set<Class<? extends SNBC>> clazzes;
        reflections = new Reflections(SNBC.class.getPackage().getName());
        clazzes     = reflections.getSubTypesOf(SNBC.class);
        // Each instance comes from the no-argument constructor; an exception here fails class
        // initialisation, so every later use of SNBC errors.
        clazzes.forEach(p -> {DRIVERS.add(Reflect.onClass(p).create().get());});
    }

    public static SNBC create(String name) {
        if (StringUtils.containsIgnoreCase(name, "Toshiba")) {
            Optional<SNBC> optional = DRIVERS.stream().filter(p -> p.identify(name)).findFirst();
            if (optional.isPresent()) {
                return optional.get();
            }
        }
        return null;
    }

}
