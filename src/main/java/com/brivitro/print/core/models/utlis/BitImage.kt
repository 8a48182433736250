/*
 * Holds a one-bit-per-pixel image as row-major bytes, most significant bit first, with byteWidth
 * bytes per row, and splits it into smaller inked pieces with their offsets. cutBitImage drives
 * the pipeline: cutRowBitImage splits the image into horizontal strips, cutColumnBitImage reuses
 * that splitter on a 90-degree rotation and rotates the pieces back, and removeBothEndsWhiteRow
 * trims each piece. Results of cutBitImage are cached per argument set in cutBitImageMap, which is
 * guarded by that method's lock. Rotations, row insertion and trimming return new images, while
 * set, unset and inverse change this one in place.
 */
package com.brivitro.print.core.models.utlis

import androidx.annotation.Keep

@Keep
class BitImage(val width: Int, val height: Int) {

    /**
     * Always one byte more than width / 8, so width 16 and width 20 both give 3 bytes per row.
     */
    val byteWidth: Int = width / 8 + 1

    // 读取时若首字节为 0x0A，则改为 0x0B
    var bytes = ByteArray(byteWidth * height)
        get() {
            // Changing 0x0A to 0x0B sets the lowest bit, which is pixel x = 7 of row 0, and the
            // change is written into the stored array, so it persists.
            if (field.isNotEmpty() && field[0].toInt() == 0x0A) {
                field[0] = 0x0B
            }
            return field
        }
        /**
         * Inside the class the array is only replaced on new instances, each time with byteWidth *
         * height bytes.
         */
        private set

    operator fun set(x: Int, y: Int) {
        // For x = 11 and y = 2 with byteWidth 3, pos is 6 + 1 = 7.
        val pos = y * byteWidth + (x shr 3)
        // 高位先
        val currentBit = 1 shl (7 - (x) and 7)
        // Infix and binds looser than minus, so the mask above is 1 shl ((7 - x) and 7); x = 11
        // gives bit 4, mask 0x10.
        bytes[pos] = (bytes[pos].toInt() or currentBit).toByte()
    }

    operator fun get(x: Int, y: Int): Boolean {
        val pos = y * byteWidth + (x shr 3)
        val byte = bytes[pos].toInt() and 0xff
        // Parsed as ((byte shr ((7 - x) and 7)) and 1) != 0; the and 0xff above keeps sign bits
        // out of the shift.
        return byte shr (7 - (x) and 7) and 1 != 0
    }

    /**
     * 区间 [fromIndex, toIndex) 内是否有满足条件的字节
     */
    private fun ByteArray.any(fromIndex: Int, toIndex: Int, predicate: (Byte) -> Boolean): Boolean {
        for (index in fromIndex until toIndex) {
            if (predicate(this[index])) {
                return true
            }
        }
        return false
    }

    /**
     * 横向切Bit点阵
     */
    @Synchronized
    fun cutBitImage(
        cutRowSize: Int = 24,
        cutColumnSize: Int = 24,
        whiteSize: Int = 24
    ): List<Triple<BitImage, Int, Int>> {

        // The key is the three values joined with ", ", for example "24, 24, 24".
        val key = arrayOf(cutRowSize, cutColumnSize, whiteSize).joinToString()

        // A cache hit returns the same list object, so repeated calls with equal arguments share
        // one list and its images.
        cutBitImageMap[key]?.let {
            return it
        }

        val bitImageList = mutableListOf<Triple<BitImage, Int, Int>>()
        val rowBitImages = cutRowBitImage(cutRowSize, whiteSize)
        rowBitImages.forEach { rBimg ->
            val colomBitImages = rBimg.first.cutColumnBitImage(cutColumnSize, whiteSize)
            colomBitImages.forEach { cBimg ->
                val bc = cBimg.first.removeBothEndsWhiteRow()
                // The Triple holds the trimmed piece, its x offset from the column cut, and its y
                // offset: strip start plus the blank rows trimmed from the piece's top.
                bitImageList.add(Triple(bc.first, cBimg.second, rBimg.second + bc.second))
            }
        }

        cutBitImageMap[key] = bitImageList

        return bitImageList
    }

    /**
     * Declared below cutBitImage but set up in the constructor, so it exists before any method
     * runs.
     */
    private val cutBitImageMap = HashMap<String, List<Triple<BitImage, Int, Int>>>()

    /**
     * 纵向切Bit点阵，叫切列更合适
     */
    fun cutColumnBitImage(
        cutColumnSize: Int = 24,
        whiteSize: Int = 24,
    ): List<Pair<BitImage, Int>> {
        val bitImageList = mutableListOf<Pair<BitImage, Int>>()
        // 将图像旋转90度之后，就变成横向切图了
        val rotate90BitImage = rotate90()
        // Rows of the rotated image are the original columns, so each strip's start is a column
        // offset.
        val rowBitImage = rotate90BitImage.cutRowBitImage(cutColumnSize, whiteSize)
        rowBitImage.forEach { mic ->
            val bi = mic.first
            val bs = mic.second
            // Column starts move down to a multiple of 16: bs = 37 gives yu = 5, five blank rows
            // on top become five blank columns on the left after rotate270, and the offset becomes
            // 32.
            val yu = bs % 16
            if (yu > 0) {
                val lastBi = bi.addWhiteRow(0, yu)
                val rotate270bi = lastBi.rotate270()
                bitImageList.add(Pair(rotate270bi, bs - yu))
            } else {
                bitImageList.add(Pair(bi.rotate270(), bs))
            }
        }
        return bitImageList
    }

    /**
     * 横向切Bit点阵, 不会主动增加全白行了
     * @param cutRowSize 横向切图，一张图片的最大高度限制值
     */
    fun cutRowBitImage(
        cutRowSize: Int = 24,
        whiteSize: Int = 24
    ): List<Pair<BitImage, Int>> {

        val rowList = mutableListOf<Pair<BitImage, Int>>()

        // rowNum counts rows of the pending segment, startLine is its first source row, and
        // currentWhiteCount counts blank rows since the last inked row.
        var rowNum = 0
        var startLine = 0
        var isLastRowWhiteLine = false
        var currentWhiteCount = 0
        (0 until height).forEach { row ->
            val bytes = bytes
            val byteWidth = byteWidth
            val cursor = row * byteWidth
            // A row is blank only when all its bytes, padding byte included, are zero.
            val checkRow = bytes.any(cursor, cursor + byteWidth) { it != 0x00.toByte() }

            if (checkRow) {
                // The gap test below counts bytes, not rows: with width 100 (byteWidth 13) and
                // whiteSize 24, two blank rows (26) close the segment while one (13) is merged;
                // whiteSize 0 or less never closes it.
                if (isLastRowWhiteLine && rowNum != 0) {
                    // 上一行是全白行，并且当前已经有记录的行数了
                    // 如果连续全白行已经超过限制了，那么截断之前的行
                    // 反之，把这些全白行并入当前的行
                    if (whiteSize > 0 && byteWidth * currentWhiteCount > whiteSize) {
                        // 直接截装之前的行数
                        val bitImage = BitImage(width, rowNum)
                        val byteArray = ByteArray(byteWidth * rowNum)
                        System.arraycopy(
                            bytes,
                            startLine * byteWidth,
                            byteArray,
                            0,
                            rowNum * byteWidth
                        )
                        bitImage.bytes = byteArray
                        rowList.add(Pair(bitImage, startLine))

                        rowNum = 0
                        startLine = row
                    } else {
                        // Merged blank rows become part of the segment, so startLine still points
                        // at its first row.
                        rowNum += (currentWhiteCount)
                    }
                } else {
                    // Leading blank rows are skipped because a new segment starts at its first
                    // inked row.
                    if (rowNum == 0) {
                        startLine = row
                    }
                }

                isLastRowWhiteLine = false
                currentWhiteCount = 0

                // The pending segment is emitted before this row joins it once it holds cutRowSize
                // or more rows; a merged gap can push it past cutRowSize, and cutRowSize below 1
                // turns the limit off.
                if (cutRowSize in 1..rowNum) {
                    val bitImage = BitImage(width, rowNum)
                    val byteArray = ByteArray(byteWidth * rowNum)
                    System.arraycopy(
                        bytes,
                        startLine * byteWidth,
                        byteArray,
                        0,
                        rowNum * byteWidth
                    )
                    bitImage.bytes = byteArray
                    rowList.add(Pair(bitImage, startLine))
                    rowNum = 0
                    startLine = row
                }

                // Only inked rows are counted here, so blank rows after the last inked row never
                // enter a segment.
                rowNum += 1
            } else {
                currentWhiteCount += 1
                isLastRowWhiteLine = true
            }
        }

        if (rowNum > 0) {
            val bitImage = BitImage(width, rowNum)
            val byteArray = ByteArray(byteWidth * rowNum)
            System.arraycopy(bytes, startLine * byteWidth, byteArray, 0, rowNum * byteWidth)
            bitImage.bytes = byteArray
            rowList.add(Pair(bitImage, startLine))
        }

        // Each Pair holds a strip of the full width and the source row where it starts.
        return rowList
    }

    fun inverse() {
        // Here x walks rows and y walks columns; padding bits past width are not touched and keep
        // their value.
        for (x: Int in 0 until height) {
            for (y: Int in 0 until width) {
                if (this[y, x]) {
                    this.unset(y, x)
                } else {
                    this.set(y, x)
                }
            }
        }
    }

    override fun toString(): String {
        val strBuf = StringBuffer()
        strBuf.append("\n")

        for (row: Int in 0 until height) {
            for (column: Int in 0 until width) {
                if (this[column, row]) {
                    strBuf.append("+")
                } else {
                    strBuf.append("-")
                }
            }
            strBuf.append("\n")
        }

        return strBuf.toString()
    }

    fun getBytesOneSize(bytes: ByteArray, fromIndex: Int = 0, toIndex: Int = bytes.size): Int {
        var size: Int = 0
        (fromIndex until toIndex).forEach { index ->
            size += getByteOneSize(bytes[index].toInt() and 0xff)
        }

        return size
    }

    /**
     * 取回一个byte的所有bit位数
     * @param value 0-255
     */
    fun getByteOneSize(value: Int): Int {
        var n = value
        var count = 0
        // Each pass clears the lowest set bit, so 0b1011 goes 1011, 1010, 1000, 0 and returns 3.
        while (n != 0) {
            n = n and (n - 1)
            count++
        }
        return count
    }

    /**
     * 增加全白行
     * @param line 增加多少个全白行
     * @param row 从第几行开始增加
     */
    fun addWhiteRow(row: Int = 0, line: Int = 1): BitImage {
        val targetBitImage = BitImage(width, height + line)
        if (row >= height) {
            targetBitImage.bytes = bytes.copyOfRange(0, bytes.size) + ByteArray(byteWidth * line) {
                0
            }
        } else {
            targetBitImage.bytes = bytes.copyOfRange(0, byteWidth * row) + ByteArray(byteWidth * line) {
                0
            } + bytes.copyOfRange(row * byteWidth, bytes.size)
        }
        return targetBitImage
    }

    fun removeAllWhiteRow(): BitImage {
        val allList = mutableListOf<ByteArray>()
        (0 until height).forEach { row ->
            val rb = bytes.any(row * byteWidth, row * byteWidth + byteWidth) {
                it != 0x00.toByte()
            }
            if (rb) {
                val rowBytes = ByteArray(byteWidth) {
                    bytes[row * byteWidth + it]
                }
                allList.add(rowBytes)
            }
        }

        // When every row is blank this array is empty and the result has height 0.
        val resultBytes = ByteArray(byteWidth * allList.size) { byteIndex ->
            allList[byteIndex / byteWidth][byteIndex % byteWidth]
        }

        val resultBitImage = BitImage(width, allList.size)
        resultBitImage.bytes = resultBytes
        return resultBitImage
    }

    /**
     * 删除两边的全空白行
     * return <去掉两边空白行的BitImage, 顶部移除行数>
     */
    fun removeBothEndsWhiteRow(): Pair<BitImage, Int> {
        // 去掉尾部全白行的索引
        var lastRowIndex = 0
        // Scans from the bottom; lastRowIndex ends one past the last inked row and stays 0 when
        // nothing has ink.
        for (index in 0 until height) {
            val lastIndex = (height - index) * byteWidth
            val checkRow = bytes.any(lastIndex - byteWidth, lastIndex) {
                it != 0x00.toByte()
            }
            if (checkRow) {
                lastRowIndex = height - index
                break
            }
        }

        // 去掉头部全白行的索引
        var firstRowIndex = 0

        // Height 10 with ink in rows 2 to 6 gives lastRowIndex 7 and firstRowIndex 2, a 5-row
        // image and offset 2; an all-blank image gives height 0 and offset 0.
        for (index in 0 until lastRowIndex) {
            val checkRow =
                bytes.any(byteWidth * index, byteWidth * index + byteWidth) {
                    it != 0x00.toByte()
                }
            if (checkRow) {
                firstRowIndex = index
                break
            }
        }

        val resultBitImage = BitImage(width, lastRowIndex - firstRowIndex)
        resultBitImage.bytes = bytes.copyOfRange(firstRowIndex * byteWidth, lastRowIndex * byteWidth)
        return Pair(resultBitImage, firstRowIndex)
    }

    /**
     * 删除纵向的两边全空白列
     * return <去掉两边空列的BitImage, 左侧移除列数>
     */
    fun removeBothEndsWhiteColumn(): Pair<BitImage, Int> {
        // Rotated rows are original columns, so the top rows removed count the blank columns
        // removed on the left.
        val result = rotate90().removeBothEndsWhiteRow()
        return Pair(result.first.rotate270(), result.second)
    }

    fun rotate90(): BitImage {
        val bitImage = BitImage(height, width)
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (get(x, y)) {
                    // Turns clockwise: the one-index assignment calls set(height - 1 - y, x), so
                    // pixel (x, y) moves to (height - 1 - y, x).
                    bitImage[height - 1 - y] = x
                }
            }
        }
        return bitImage
    }

    fun rotate180(): BitImage {
        val bitImage = BitImage(width, height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (get(x, y)) {
                    bitImage.set(width - 1 - x, height - 1 - y)
                }
            }
        }
        return bitImage
    }

    fun rotate270(): BitImage {
        val bitImage = BitImage(height, width)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Calls set(y, width - 1 - x), which undoes rotate90, so rotate90 followed by this
                // returns each pixel to its place.
                if (get(x, y)) bitImage[y] = width - 1 - x
            }
        }
        return bitImage
    }

    fun unset(x: Int, y: Int) {
        val pos = y * byteWidth + (x shr 3)
        // 高位先
        val currentBit = 1 shl (7 - (x) and 7)
        // And-ing with the inverted mask clears only this pixel's bit and keeps the rest of the
        // byte.
        bytes[pos] = (bytes[pos].toInt() and currentBit.inv()).toByte()
    }
}
