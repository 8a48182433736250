/*
 * Builds the template list for an isv code by reconciling local storage with the remote version
 * list. Local templates the remote no longer lists are deleted. Remote templates missing locally
 * or with a higher version are fetched in batches of five, and local templates already current are
 * appended after them. If anything throws, the local list is used instead, unless it is empty or
 * neither local fallback nor a pending print applies; in that case the error goes through
 * handleError.
 */
package com.brivitro.print.console

import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.database.repository.deleteAndQueryTemplates
import com.brivitro.print.console.database.repository.queryTemplateByIsvCode
import com.brivitro.print.console.exception.ErrorCode
import com.brivitro.print.console.exception.HttpResultException
import com.brivitro.print.console.exception.IsvException
import com.brivitro.print.console.model.req.VersionUpgradeReq
import com.brivitro.print.console.model.resp.VersionUpgradeResp
import com.brivitro.print.console.PrintConsole.Companion.log
import http.unwrap
import kotlinx.coroutines.awaitAll

/**
 * 内置实现获取模版列表
 */
internal suspend fun PrintConsole.applyInternalTemplates(
    isvCode: String,
    isSaveIsvCode: Boolean = true
): List<ConsoleTemplate> {
    val result = mutableListOf<ConsoleTemplate>()
    // A var because the deletion step swaps in the re-queried list, and the catch block falls back
    // to whichever list it holds when the failure happens.
    var local: List<ConsoleTemplate> = queryTemplateByIsvCode(isvCode)
    try {
        // 查询远端版本
        val remote: List<VersionUpgradeResp> = this.service
            .getVersionUpgrade(VersionUpgradeReq(isvCode))
            .unwrap()
        // Runs only once the remote call has unwrapped without throwing.
        if (isSaveIsvCode) {
            this.updateIsvCodeFor(isvCode)
        }
        // 整理本地未被更新的模版（本地有，远端没有）- 在远端删除后，本地同步删除
        val localNotRemote = local.filter { localTemplate ->
            remote.all { it.templateCode != localTemplate.code }
        }.map { it.code }
        if (localNotRemote.isNotEmpty()) {
            // 删除后重新查询本地模版
            local = deleteAndQueryTemplates(
                isvCode,
                local.filter { templateResp ->
                    localNotRemote.contains(templateResp.code)
                }
            )
        }
        // 2. 整理远端较新的版本（远端有，本地没有，或者远端版本比本地高）
        val remoteNotLocal = remote.filter {
            // A remote entry counts as newer unless some local template has the same code and a
            // version at or above it. For example, remote version 3 against local version 2 is
            // fetched, while 2 against 2 is not.
            local.none { localTemplate ->
                it.templateCode == localTemplate.code &&
                    it.version <= localTemplate.version
            }
        }.map {
            it.templateCode
        }
        // 3. 分批（每批 5 个）获取 2 步骤中的远端较新版本
        remote.filter {
                remoteNotLocal.contains(it.templateCode)
            }.chunked(5).map { templates: List<VersionUpgradeResp> ->
                templates.getContentAsync(isvCode, isSaveIsvCode)
            }.awaitAll().forEach {
                result += it
            }
        result +=
        // 本地已是最新版本的模版
            local.filterNot {
                remoteNotLocal.contains(
                    it.code
                )
            }
    } catch (e: Exception) {
        " end applyInternal   Exception ${e.message}".log()
        e.printStackTrace()
        if (local.isEmpty() || (!this.isUseLocalTemplatesWhenError() && !this.pendingPrint)) {
            handleError(e, isvCode, true) {
                handleError(
                    if (it is HttpResultException && it.code == "21012") {
                        IsvException(ErrorCode.ISV_CODE_INVALID.msg, ErrorCode.ISV_CODE_INVALID.code, e)
                    } else {
                        IsvException(ErrorCode.TEMPLATE_GET_FAIL.msg, ErrorCode.TEMPLATE_GET_FAIL.code, e)
                    },
                    isvCode,
                    true,
                ) { throw it }
            }
        } else {
            result +=
            // 出错时使用本地模版
                local
        }
    }
    "templates size：${result.size}".log()
    return result
}
