package com.brarelio.ai.xjenglish.mvp.ui.widget

import com.brarelio.ai.xjenglish.mvp.model.entity.PingNetEntity

/** Written from its caller (CheckNetActivity): pings the entity's host with the system `ping`, keeping its output and round-trip time. */
object PingHelper {
    fun ping(entity: PingNetEntity): PingNetEntity {
        try {
            val process = ProcessBuilder("ping", "-c", entity.pingCount.toString(), "-W", entity.timeOut.toString(), entity.ip)
                .redirectErrorStream(true).start()
            process.inputStream.bufferedReader().forEachLine { line ->
                entity.resultBuffer.append(line).append('\n')
                Regex("time=([\\d.]+ ?ms)").find(line)?.let { entity.pingTime = it.groupValues[1] }
            }
            entity.isResult = process.waitFor() == 0
        } catch (e: Exception) {
            entity.isResult = false
        }
        return entity
    }
}
