package com.torrino.sjmsdk.core.config;

public class LunXunConfig {
}
