package com.ixtaren.common.widget;
