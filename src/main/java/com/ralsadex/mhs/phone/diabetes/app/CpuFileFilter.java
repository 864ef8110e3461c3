/*
 * Filters CPU directory entries; Pattern.matches checks the whole name, so cpu0 and cpu12 pass but
 * cpufreq and cpuidle do not.
 */
package com.ralsadex.mhs.phone.diabetes.app;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the CPU entries cpu0, cpu1, ... of /sys/devices/system/cpu.
 */
class CpuFileFilter implements FileFilter {
    final WelcomeActivity activity;

    CpuFileFilter(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        return Pattern.matches("cpu[0-9]+", file.getName());
    }
}
