package com.brivitro.print.console

import com.google.gson.reflect.TypeToken
import com.brivitro.print.console.model.cpcl.ConsoleModel

/**
 * 数据转模型的定义
 */
class ConsoleModelListType : TypeToken<List<ConsoleModel>>()
