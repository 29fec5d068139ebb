package com.ep.pollutionsource.fragment;

/**
 * 我的举报
 */
public class MyReportFragment
{
}
