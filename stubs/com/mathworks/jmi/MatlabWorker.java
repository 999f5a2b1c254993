/*
 * Runs started workers one at a time, in start order, on a single daemon thread, and passes each
 * result to the Swing event thread. feval answers only iptgetpref and iptsetpref, from one static
 * table.
 */
package com.mathworks.jmi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

/**
 * Stand-in for the host's engine bridge. One engine thread, shared by all workers, runs them in
 * the order started; the host's preference store is an in-memory table of the six preferences
 * that the images panel reads and writes.
 */
public abstract class MatlabWorker
{
    private static final ExecutorService sEngine = Executors.newSingleThreadExecutor(r ->
    {
        Thread t = new Thread(r, "Engine");
        t.setDaemon(true);
        return t;
    });

    // Starts as the panel's ImagesPrefStruct does, with numbers held as the host holds them.
    private static final Map<String, Object> sPrefs = new ConcurrentHashMap<>(Map.of(
        "ImshowBorder", "tight",
        "ImshowAxesVisible", "off",
        "ImshowInitialMagnification", new double[] { 100 },
        "ImtoolStartWithOverview", new boolean[] { false },
        "ImtoolInitialMagnification", "adaptive",
        "UseIPPL", new boolean[] { true }));

    public abstract Object runOnMatlabThread();

    public void runOnAWTEventDispatchThread(Object result)
    {
    }

    /**
     * Queues runOnMatlabThread on the engine thread, then hands its result to
     * runOnAWTEventDispatchThread on the Swing event thread.
     */
    public void start()
    {
        sEngine.execute(() ->
        {
            Object result = runOnMatlabThread();
            SwingUtilities.invokeLater(() -> runOnAWTEventDispatchThread(result));
        });
    }

    /**
     * Evaluates iptgetpref(name) or iptsetpref(name, value) against the table. An unknown
     * function or preference name throws, as the host reports an error.
     */
    public Object feval(String function, Object[] args, int nargout, boolean syncAWT)
    {
        String name = (String) args[0];
        if (!sPrefs.containsKey(name))
            throw new IllegalArgumentException("Unknown preference " + name);

        if (function.equals("iptgetpref"))
            return sPrefs.get(name);
        if (!function.equals("iptsetpref"))
            throw new IllegalArgumentException("Undefined function " + function);

        // The host hands every number back as a double array.
        Object value = args[1];
        if (value instanceof Number)
            value = new double[] { ((Number) value).doubleValue() };
        sPrefs.put(name, value);
        return null;
    }
}
