/*
 * Builds the list of apps offered for boosting and kills the ones left checked. onTaskClickedRepos
 * picks a source by API level: daily usage stats above Android 7.1, running app processes below
 * Android 6, and running services from 6 to 7.1. It wraps each entry that is not this app in a
 * TaskInfo and pre-checks it unless isImportant matches its process name. Each branch resets the
 * shared BoostFragment.mem and may raise it. onTaskClickedKillRepos then kills every checked
 * package through the ActivityManager stored in acm, so it must run after onTaskClickedRepos has
 * set that field.
 */
package com.soltezo.gamespeed.game.boosterapps.frag.repositories

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import com.soltezo.gamespeed.game.booster.apps.frag.BoostFragment
import com.soltezo.gamespeed.game.booster.apps.process.PackagesInfo
import com.soltezo.gamespeed.game.booster.apps.process.TaskInfo
import java.util.Calendar
import java.util.Locale
import java.util.TreeMap

class UserRepository(contexta: Context) {
    /**
     * Assigned only inside onTaskClickedRepos and read with !! by onTaskClickedKillRepos, so the
     * kill call throws if the scan has not run on this instance first.
     */
    private var acm: ActivityManager? = null
    private val context: Context = contexta

    /**
     * Returns whatever was collected before any failure. Per-item exceptions skip or end the scan,
     * and the outer catch swallows the rest, so callers get a possibly partial or empty list
     * rather than an exception.
     */
    @SuppressLint("NewApi")
    suspend fun onTaskClickedRepos(): ArrayList<TaskInfo>
    {

        val list = ArrayList<TaskInfo>()

        try {
            acm =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Above API 25 the app list comes from usage statistics rather than live processes.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                // BoostFragment.mem is shared static state; each branch zeroes it before scanning
                // so values from a previous scan do not carry over.
                BoostFragment.mem = 0
                val pkginfo = PackagesInfo(context)

                val mUsageStatsManager = context.getSystemService("usagestats") as UsageStatsManager
                val localCalendar = Calendar.getInstance()
                // The window is the last 100,000,000 ms, about 27.8 hours, queried in daily
                // buckets, so one package can appear in several UsageStats entries.
                val stats =
                        mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, localCalendar.timeInMillis - 100000000, localCalendar.timeInMillis)

                if (stats != null && stats.size == 0) {
                    Log.d("Executed app", "######### NO APP FOUND ##########")
                }

                if (stats != null && stats.size > 0) {
                    val runningTask = TreeMap<Long, UsageStats>()
                    for (usageStats in stats) {
                        Log.d("Executed app", "usage stats executed : " + usageStats.packageName + "\t\t ID: ")
                        // Keyed by lastTimeUsed, so two entries with the same timestamp overwrite
                        // each other. lastKey() later gives the most recent one.
                        runningTask[usageStats.lastTimeUsed] = usageStats

                        var appInfo: ApplicationInfo? = null
                        try {
                            appInfo = context.packageManager.getApplicationInfo(usageStats.packageName, 0)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        try {
                            // If the lookup above failed, appInfo is null and this !! throws. The
                            // catch at the bottom of the loop body then skips just that package.
                            if (!appInfo!!.processName.contains(context.packageName)) {
                                val cpi = TaskInfo(context, appInfo!!)
                                cpi.getAppInfo(pkginfo)

                                // Apps not in the isImportant set start checked, so they are
                                // killed by default. Listed system processes are added unchecked.
                                if (!isImportant(appInfo!!.processName)) {
                                    cpi.setChecked(true)
                                } else {
                                    cpi.setChecked(false)
                                }
                                list.add(cpi)
                            }
                            if (!runningTask.isEmpty()) {
                                // looks up the most recently used entry; the result is not used
                                runningTask[runningTask.lastKey()]!!.packageName
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }


            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                val activityManager =
                        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

                // get a list of currently running processes
                val procList = activityManager.runningAppProcesses

                BoostFragment.mem = 0
                val pinfo = PackagesInfo(context)

                for (rsi in procList) {
                    val pname = rsi.processName
                    // Skips this app's own processes, including any whose name merely contains its
                    // package name.
                    if (pname.contains(context.packageName)) continue
                    // 130: perceptible (pre-O value), 400: background/cached
                    if (rsi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE_PRE_26
                            || rsi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                            || rsi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || rsi.importance == 400) {
                        val cpi = TaskInfo(context, rsi)
                        cpi.getAppInfo(pinfo)

                        // Unlike the usage-stats branch, non-important processes are added
                        // immediately, while important ones are added only if they qualify by
                        // memory below.
                        if (!isImportant(pname)) {
                            cpi.setChecked(true)
                            list.add(cpi)
                        } else {
                            cpi.setChecked(false)
                            if (cpi.isGoodProcess()) {
                                val id = intArrayOf(rsi.pid)
                                val tmi = activityManager.getProcessMemoryInfo(id)
                                for (pmi in tmi) {
                                    cpi.setMem(pmi.totalPss * 1024)
                                    // totalPss is in kilobytes, so it is scaled to bytes; 2,048 KB
                                    // becomes 2,097,152. mem keeps the largest value seen across
                                    // the scan, not per process.
                                    if (pmi.totalPss * 1024 > BoostFragment.mem) BoostFragment.mem = pmi.totalPss * 1024
                                }
                                // Because mem is a running maximum, a process whose own PSS is
                                // zero is still added once an earlier process has raised mem above
                                // zero.
                                if (BoostFragment.mem > 0) list.add(cpi)
                            }
                        }
                    }
                }


            } else {
                val appProcessList = ArrayList<RunningAppProcessInfo>()
                BoostFragment.mem = 0
                val pkginfo = PackagesInfo(context)

                // acm was assigned at the top of the try, so this only stops the scan if that
                // assignment produced null.
                if (acm == null) return list
                val procInfos = acm!!.getRunningServices(Integer.MAX_VALUE)
                Log.i("tag", procInfos.size.toString() + "")

                if (procInfos.size == 0) return list

                var i = 0
                for (prti in procInfos) {
                    // Null service entries are skipped without counting toward i.
                    if (prti == null) continue
                    val pai = RunningAppProcessInfo()
                    try {
                        val procList = IntArray(procInfos.size)
                        pai.processName = prti.process
                        pai.pid = prti.pid
                        pai.uid = prti.uid
                        procList[i] = prti.pid
                        i++
                        if (pai.processName == "system_server") pai.processName = "system"
                    } catch (e: Exception) {

                        // Any failure while copying service fields ends the whole scan and returns
                        // the entries gathered so far.
                        return list
                    }

                    try {
                        val pkgList = context.packageManager.getPackagesForUid(pai.uid)
                        if (pkgList != null)
                            // Null entries are stripped; an empty result is turned into null just
                            // below so later checks need test only for null.
                            pai.pkgList = BoostFragment.removeNull(pkgList)
                        else pai.pkgList = null
                    } catch (e: Exception) {

                    }

                    try {

                        if (pai.pkgList != null && pai.pkgList.size == 0) pai.pkgList = null

                        var flag = false
                        if (pai.processName != null && pai.processName.length != 0 && pai.pkgList != null)
                            for (i1 in pai.pkgList.indices) {
                                if (pai.processName == pai.pkgList[i1]) {
                                    flag = true
                                    break
                                }
                            }

                        // If the process name is exactly one of its UID's packages, the list
                        // collapses to that package.
                        if (flag) {
                            pai.pkgList = arrayOf(pai.processName)
                        } else {
                            // Otherwise the first package whose name appears inside the process
                            // name wins, compared case-insensitively. For example, process
                            // "com.foo:remote" with packages ["com.bar", "com.foo"] narrows to
                            // ["com.foo"]. With no match, the full list is kept.
                            var candidateID = false
                            var candidateIndex = 0
                            if (pai.processName != null && pai.processName.length != 0 && pai.pkgList != null)
                                for (i1 in pai.pkgList.indices) {
                                    if (pai.pkgList[i1] != null && pai.processName.lowercase(Locale.getDefault()).contains(pai.pkgList[i1].lowercase(Locale.getDefault()))) {
                                        candidateID = true
                                        candidateIndex = i1
                                        break
                                    }
                                }
                            if (candidateID) pai.pkgList = arrayOf(pai.pkgList[candidateIndex])
                        }
                        // Every rebuilt entry gets IMPORTANCE_SERVICE, so the importance test
                        // further down passes for each one.
                        pai.importance = RunningAppProcessInfo.IMPORTANCE_SERVICE

                        try {
                            val field = prti.javaClass.getDeclaredField("processState")
                            field.isAccessible = true
                            field.get(prti) as Int
                        } catch (e: NoSuchFieldException) {
                        } catch (e: IllegalAccessException) {
                        } catch (e: IllegalArgumentException) {
                        }

                        appProcessList.add(pai)

                        val pname = pai.processName
                        if (!pname.contains(context.packageName)) {
                            // 130: perceptible (pre-O value), 400: background/cached
                            if (pai.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE_PRE_26
                                    || pai.importance == RunningAppProcessInfo.IMPORTANCE_SERVICE
                                    || pai.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                    || pai.importance == 400) {
                                val cpi = TaskInfo(context, pai)
                                cpi.getAppInfo(pkginfo)

                                // Same rule as the process branch: unimportant entries are added
                                // checked, and important ones only through the memory path.
                                if (!isImportant(pname)) {
                                    cpi.setChecked(true)
                                    list.add(cpi)
                                } else {
                                    cpi.setChecked(false)
                                    if (cpi.isGoodProcess()) {
                                        val id = intArrayOf(pai.pid)
                                        // Uses acm here, where the process branch used a local
                                        // ActivityManager.
                                        val tmi = acm!!.getProcessMemoryInfo(id)
                                        for (pmi in tmi) {
                                            cpi.setMem(pmi.totalPss * 1024)
                                            if (pmi.totalPss * 1024 > BoostFragment.mem) BoostFragment.mem = pmi.totalPss * 1024
                                        }
                                        if (BoostFragment.mem > 0) list.add(cpi)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {

                        // A failure while classifying one service ends the scan here with the
                        // partial list.
                        return list
                    }

                }

            }
        } catch (e: Exception) {

        }

        return list
    }

    /**
     * Exact, case-sensitive match on a fixed set of core system process names. A null name never
     * matches and counts as not important.
     */
    private fun isImportant(pname: String?): Boolean {

        return pname == "android" || pname == "android.process.acore" || pname == "system" || pname == "com.android.phone" || pname == "com.android.systemui" || pname == "com.android.launcher"
    }


    @Suppress("UNCHECKED_CAST")
    fun removeNull(a: Array<String>): Array<String> {
        val col: ArrayList<String> = ArrayList<String>()
        for (s in a) {
            if (s == null) continue
            col.add(s)
        }
        val ret:Array<String> =col.toTypedArray() as Array<String>
        return ret
    }

    /**
     * Kills each checked entry's package by name with killBackgroundProcesses. It returns the same
     * list instance it was given, without removing any entries.
     */
    suspend fun onTaskClickedKillRepos(taskInfoArrayList: ArrayList<TaskInfo>): ArrayList<TaskInfo>
    {

        try {
            var i = 0
            while (i < taskInfoArrayList.size) {
                val cpi = taskInfoArrayList[i]
                if (cpi.isChecked) {
                    Log.d("TaskList: ", cpi.packageName)
                    acm!!.killBackgroundProcesses(cpi.packageName)
                }
                i++
            }

            // Blocks the calling thread for 1.5 seconds after the kills. Only an interruption of
            // this sleep or of the loop is caught. Other exceptions, such as a null acm, propagate
            // to the caller.
            Thread.sleep(1500)

        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        return taskInfoArrayList;

    }

}
