package com.normerex.kiki.bean;

public class GetConfigBean {
    public int configVersion;//版本号
    public String configPath;//最新配置文件路径
    public boolean whetherNeedReload;//是否需要加载
    /**
     * Untyped; the parser decides the runtime type.
     */
    public Object customParams;//自定义参数
    public Object modelDefinition;//模型定义
}
