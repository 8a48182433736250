package codec;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;

/**
 * Json的序列化与反序列化的转换配置的转换者定义。
 */
public interface JsonCodec {
    /**
     * 创建序列化者的实现
     *
     * @param config   配置
     * @param dataType 数据类型
     * @return 序列化者
     */
    ObjectSerializer createSerializer(SerializeConfig config, Class dataType);

    /**
     * 创建反序列化类
     *
     * @param config   配置
     * @param dataType 数据类型
     * @return 反序列化者
     */
    ObjectDeserializer createDeserializer(ParserConfig config, Class dataType);
}
