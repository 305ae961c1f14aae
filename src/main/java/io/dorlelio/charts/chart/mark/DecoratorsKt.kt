package io.dorlelio.charts.chart.mark
