/*
 * Fans each Logger call out to two alias-keyed registries of loggers. write launches primary
 * loggers on the scope from newIoScope and secondary loggers on a MainScope, while queryLogs and
 * uploadLogs launch both groups on the newIoScope scope. Each launch is fire-and-forget, so calls
 * return before any logger finishes. Registration and removal methods return this for chaining.
 */
package com.brivitro.print.console.log

import com.brivitro.print.core.newIoScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class LogManager : Logger{

    private val coreHandler = newIoScope()
    private val scope = MainScope()
    /**
     * Primary loggers by alias; adding an alias again replaces its logger.
     */
    private val loggers = mutableMapOf<String, Logger>()
    /**
     * Secondary loggers; findLogger and lookupLogger never search this map.
     */
    private val secondaryLoggers = mutableMapOf<String, Logger>()

    override fun write(content: Any) {
        if(loggers.isNotEmpty()){
            loggers.values.forEach{
                // One coroutine per logger, so the order in which loggers finish is not fixed.
                coreHandler.launch {  it.write(content) }
            }
        }

        if(secondaryLoggers.isNotEmpty()){
            secondaryLoggers.values.forEach{
                // Secondary writes run on the main-thread scope, unlike their query and upload
                // calls.
                scope.launch {  it.write(content) }
            }
        }
    }

    override fun uploadLogs(dates: Array<Long>, block: (Any) -> Unit) {
        if(loggers.isNotEmpty()){
            loggers.values.forEach{
                // The same block goes to every logger, so it may be invoked once per logger.
                coreHandler.launch { it.uploadLogs(dates, block) }
            }
        }

        if(secondaryLoggers.isNotEmpty()){
            secondaryLoggers.values.forEach{
                coreHandler.launch { it.uploadLogs(dates, block) }
            }
        }
    }

    override fun queryLogs(dates: Array<Long>, block: (Any) -> Unit) {
        if(loggers.isNotEmpty()){
            loggers.values.forEach{
                coreHandler.launch {  it.queryLogs(dates, block) }
            }
        }

        if(secondaryLoggers.isNotEmpty()){
            secondaryLoggers.values.forEach{
                coreHandler.launch { it.queryLogs(dates, block) }
            }
        }
    }

    fun addLogger(alias : String, log : Logger) : LogManager{
        // Blank aliases (empty or whitespace only) throw IllegalArgumentException, as in every
        // method here that takes an alias.
        if(alias.isBlank()) throw  IllegalArgumentException("alias not blank")

        loggers[alias] = log
        return this
    }

    fun addSecondaryLogger(alias : String, log : Logger) : LogManager{
        if(alias.isBlank()) throw  IllegalArgumentException("alias not blank")

        secondaryLoggers[alias] = log
        return this
    }

    fun clearLoggers() : LogManager{
        loggers.clear()
        return this
    }

    /**
     * Only clearAll empties both maps.
     */
    fun clearAll() : LogManager{
        loggers.clear()
        secondaryLoggers.clear()
        return this
    }

    fun clearSecondaryLoggers() : LogManager{
        secondaryLoggers.clear()
        return this
    }

    fun findLogger(alias : String) : Logger?{
        if(alias.isBlank()) throw  IllegalArgumentException("alias not blank")

        return loggers[alias]
    }

    fun lookupLogger(alias : String) : Logger?{
        if(alias.isBlank()) throw  IllegalArgumentException("alias not blank")
        return loggers[alias]
    }

    fun getLogger(alias : String) : Logger{
        // Throws NullPointerException when no primary logger has this alias, even if a secondary
        // one does.
        return lookupLogger(alias)!!
    }

    fun requireLogger(alias : String) : Logger{
        return findLogger(alias)!!
    }

    fun removeLogger(alias : String) : LogManager{
        if(alias.isBlank()) throw  IllegalArgumentException("alias not blank")
        loggers.remove(alias)
        return this
    }

    fun removeSecondaryLogger(alias : String) : LogManager{
        if(alias.isBlank()) throw  IllegalArgumentException("alias not blank")
        secondaryLoggers.remove(alias)
        return this
    }



}
